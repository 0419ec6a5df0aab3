/*
 * On ACTION_PULL, calls BranchCall.getReward. On success it posts a NotifyEvent on the default
 * EventBus so that subscribers can react; failures are only logged. The returned data is not read
 * here.
 */
package com.brivaren.lite.app.services.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brivaren.lite.app.object.NotifyEvent;
import com.brivaren.lite.app.services.ApiCallHandler;
import com.brivaren.lite.app.services.calls.BranchCall;

import org.greenrobot.eventbus.EventBus;

public class GetRewardService extends IntentService {

    private static final String TAG = GetRewardService.class.getSimpleName();

    public static final String ACTION_PULL = "com.brivaren.lite.app.services.intent.actionReward.reward.PULL";

    /**
     * Queues the intent with startService; it is handled on the IntentService's worker thread.
     */
    public static void startActionGet(Context context) {
        Intent intent = new Intent(context, GetRewardService.class);
        intent.setAction(ACTION_PULL);
        context.startService(intent);
    }

    public GetRewardService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PULL.equals(action)) {
                handleActionPull();
            }
        }
    }

    private void handleActionPull() {
        BranchCall.getReward(getApplicationContext(), new ApiCallHandler() {
            @Override
            public void success(Object data) {
                super.success(data);
                Log.d(TAG, "success: successs");
                // The event is posted only on success, carrying "1" as its value. Subscribers
                // registered on the default bus receive it.
                EventBus.getDefault().post(new NotifyEvent("1"));
            }

            @Override
            public void failed(String errorTitle, String errorMessage) {
                super.failed(errorTitle, errorMessage);
                // Title and message are joined with no separator.
                Log.d(TAG, "failed: "+errorTitle+errorMessage);
            }

            @Override
            public void done() {
            }
        });
    }
}
