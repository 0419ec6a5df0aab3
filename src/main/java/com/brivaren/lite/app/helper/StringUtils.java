package com.brivaren.lite.app.helper;

public class StringUtils {

    /**
     * Center a String : Center the input string by the specified width (in characters), padding with spaces.
     */
    public static String center(final String input, final int width) {
        return center(input, width, ' ');
    }


    /**
     * Center a String : Center the input string by the specified width (in characters), padding with the given character.
     */
    public static String center(final String input, final int width, final char character) {
        // Null input, or a width not greater than the length, returns the input unchanged. Odd
        // padding goes on the right: "ab" at width 5 gives indent 1, so " ab  ".
        String result = input;
        if (input != null && width > input.length()) {
            int indent = (width - input.length()) / 2;
            StringBuilder builder = new StringBuilder(width);
            for (int i = 0; i < indent; i++) {
                builder.append(character);
            }
            builder.append(input);
            while (builder.length() < width) {
                builder.append(character);
            }
            result = builder.toString();
        }
        return result;
    }
}
