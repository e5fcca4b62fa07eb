/*
 * Looks up resource IDs by name and type in the context's own package through
 * Resources.getIdentifier, for code that knows a resource only by its name. The methods differ
 * only in the type string passed.
 */
package com.obterex.sdk.utils;

import android.content.Context;

public class ResourceUtils {
    public static int getLayoutId(Context context, String layoutName) {
        // A result of 0 means no resource of that name and type exists; 0 is never a valid
        // resource ID.
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String strName) {
        return context.getResources().getIdentifier(strName, "string", context.getPackageName());
    }

    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable",
                context.getPackageName());
    }

    public static int getStyleId(Context context, String styleName) {
        return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
    }

    /**
     * Type id covers IDs declared with @+id in layouts as well as id entries in values files.
     */
    public static int getId(Context context, String valueName) {
        return context.getResources().getIdentifier(valueName, "id", context.getPackageName());
    }

    public static int getColorId(Context context, String colorName) {
        return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
    }

    public static int getDimenId(Context context, String dimenName) {
        return context.getResources().getIdentifier(dimenName, "dimen", context.getPackageName());
    }

    public static int getArrayId(Context context, String arrayName) {
        return context.getResources().getIdentifier(arrayName, "array", context.getPackageName());
    }

}
