package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Stand-in for the androidx databinding runtime's DataBinderMapper: layout id to binding class. */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
