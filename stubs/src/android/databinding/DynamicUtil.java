// Stands in for android.databinding.DynamicUtil of later data binding libraries; library 1.3.1
// doesn't hold it. Only the member the binding classes call.
package android.databinding;

import android.view.View;

public class DynamicUtil {
    public static int getColorFromResource(View view, int resourceId) {
        return ViewDataBinding.getColorFromResource(view, resourceId);
    }
}
