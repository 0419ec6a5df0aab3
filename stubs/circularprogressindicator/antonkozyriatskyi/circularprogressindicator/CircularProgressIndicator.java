package antonkozyriatskyi.circularprogressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Stand-in for CircularProgressIndicator (antonkozyriatskyi:CircularProgressIndicator is not
 * served by Maven Central): a ring whose arc shows progress out of the maximum, with the text from
 * the ProgressTextAdapter in its centre.
 */
public class CircularProgressIndicator extends View {

    /**
     * Turns the current progress, as the whole number the callers set, into the text shown.
     */
    public interface ProgressTextAdapter {
        String formatText(long progress);
    }

    private double maxProgress = 100;
    private double progress = 0;
    private ProgressTextAdapter progressTextAdapter;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public CircularProgressIndicator(Context context) {
        this(context, null);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This constructor reads none of the library's own XML attributes: stroke width, colours and
     * text size are always fixed here, whereas the library styles the ring from attributes such as
     * progressColor.
     */
    public CircularProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#3F51B5"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
    }

    public void setMaxProgress(double maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    /**
     * The new value is drawn at once, with no animation; the library animates progress changes
     * unless animation is turned off.
     */
    public void setCurrentProgress(double currentProgress) {
        this.progress = currentProgress;
        invalidate();
    }

    public void setProgressTextAdapter(ProgressTextAdapter progressTextAdapter) {
        this.progressTextAdapter = progressTextAdapter;
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    /**
     * The text shown: the adapter's text for the current progress, or the bare number when no
     * adapter is set.
     */
    public String getProgressText() {
        return progressTextAdapter != null ? progressTextAdapter.formatText(Math.round(progress)) : String.valueOf(Math.round(progress));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = trackPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        arcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);

        canvas.drawOval(arcBounds, trackPaint);
        double fraction = maxProgress > 0 ? Math.max(0, Math.min(1, progress / maxProgress)) : 0;
        // starts at twelve o'clock and runs clockwise
        canvas.drawArc(arcBounds, -90f, (float) (360 * fraction), false, progressPaint);

        float baseline = arcBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(getProgressText(), arcBounds.centerX(), baseline, textPaint);
    }
}
