/*
 * setContentView binds the content view's single child, or all of its children as an array,
 * through one mapper that is built from the first context's package name and then reused.
 */
package androidx.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the androidx databinding runtime's DataBindingUtil: sets the activity's layout and
 * binds it through the app's generated mapper (&lt;package&gt;.DataBinderMapperImpl, as the
 * generated androidx.databinding.DataBinderMapperImpl would add it).
 */
public class DataBindingUtil {
    private static MergedDataBinderMapper sMapper;
    private static DataBindingComponent sDefaultComponent;

    private DataBindingUtil() {
    }

    private static synchronized DataBinderMapper getMapper(Context context) {
        if (sMapper == null) {
            MergedDataBinderMapper mapper = new MergedDataBinderMapper();
            try {
                Class<?> appMapper = Class.forName(context.getPackageName() + ".DataBinderMapperImpl");
                mapper.addMapper((DataBinderMapper) appMapper.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No data binder mapper for " + context.getPackageName(), e);
            }
            sMapper = mapper;
        }
        return sMapper;
    }

    public static void setDefaultComponent(DataBindingComponent bindingComponent) {
        sDefaultComponent = bindingComponent;
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        return setContentView(activity, layoutId, sDefaultComponent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId,
                                                               DataBindingComponent bindingComponent) {
        activity.setContentView(layoutId);
        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        DataBinderMapper mapper = getMapper(activity);
        int childCount = contentView.getChildCount();
        if (childCount == 1) {
            return (T) mapper.getDataBinder(bindingComponent, contentView.getChildAt(0), layoutId);
        }
        View[] children = new View[childCount];
        for (int i = 0; i < childCount; i++) {
            children[i] = contentView.getChildAt(i);
        }
        return (T) mapper.getDataBinder(bindingComponent, children, layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }
}
