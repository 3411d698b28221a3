// Stand-in for the androidx data-binding runtime, which no registry here serves: ViewDataBinding,
// the base of the generated binding classes. It maps a layout's tagged views, watches the
// observables a binding registers, and reruns executeBindings on the main thread when they change.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class ViewDataBinding extends BaseObservable {
    private final View root;
    /** One watcher per local field slot of the generated binding. */
    private final Watcher[] watchers;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The binding whose layout includes this one's; it runs this one's bindings. */
    private ViewDataBinding container;
    private boolean rebindPosted;
    private boolean executing;

    /** Runs the pending bindings once a detached root is attached again. */
    private final View.OnAttachStateChangeListener whenAttached = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            executePendingBindings();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };

    /** The posted rebind: runs the pending bindings, or waits for the root to be attached (a detached view is not drawn). */
    private final Runnable rebind = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                rebindPosted = false;
            }
            if (root.isAttachedToWindow()) {
                executePendingBindings();
            } else {
                root.removeOnAttachStateChangeListener(whenAttached);
                root.addOnAttachStateChangeListener(whenAttached);
            }
        }
    };

    /** The app gives no binding component (it declares no instance binding adapters). */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.watchers = new Watcher[localFieldCount];
    }

    /** Marks every expression dirty and schedules a rebind. */
    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    /** Sets the layout variable with this BR id; false when the layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    /** Writes the dirty expressions to the views. Called by executePendingBindings. */
    protected abstract void executeBindings();

    /** Called when the observable registered in slot localFieldId reports fieldId changed. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** The outermost view of the binding's layout. */
    public View getRoot() {
        return root;
    }

    /** Runs the pending bindings now; an included binding has its container run them. */
    public void executePendingBindings() {
        if (container != null) {
            container.executePendingBindings();
        } else {
            runBindings();
        }
    }

    /** executeBindings, when something is pending; asked for again while it runs, it is posted. */
    private void runBindings() {
        if (executing) {
            requestRebind();
        } else if (hasPendingBindings()) {
            executing = true;
            try {
                executeBindings();
            } finally {
                executing = false;
            }
        }
    }

    /** Runs an included binding's pending bindings from the executeBindings of its container. */
    protected static void executeBindingsOn(ViewDataBinding included) {
        included.runBindings();
    }

    /** Makes this binding the container of an included binding, which then rebinds through it. */
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.container = this;
        }
    }

    /**
     * Posts one rebind to the main thread, however often (and from whichever thread) it is asked
     * for before that runs.
     */
    protected void requestRebind() {
        if (container != null) {
            container.requestRebind();
            return;
        }
        synchronized (this) {
            if (rebindPosted) {
                return;
            }
            rebindPosted = true;
        }
        mainHandler.post(rebind);
    }

    /**
     * Watches observable in slot localFieldId instead of what the slot watched (null: nothing). A
     * change it reports goes to onFieldChange, and a true answer requests a rebind. The observable
     * holds this binding only weakly. True when the slot changed.
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        Watcher watcher = watchers[localFieldId];
        if (watcher == null) {
            if (observable == null) {
                return false;
            }
            watcher = new Watcher(this, localFieldId);
            watchers[localFieldId] = watcher;
        } else if (watcher.target == observable) {
            return false;
        }
        return watcher.watch(observable);
    }

    /** Stores this binding on its root view (tag R.id.dataBinding), where DataBindingUtil finds it. */
    protected void setRootTag(View view) {
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
    }

    /** The binding stored on a root view by setRootTag, or null. */
    static ViewDataBinding getBinding(View v) {
        Object tag = v.getTag(androidx.databinding.library.R.id.dataBinding);
        return tag instanceof ViewDataBinding ? (ViewDataBinding) tag : null;
    }

    protected static int getColorFromResource(View view, int resourceId) {
        return view.getContext().getColor(resourceId);
    }

    /** null reads as 0. */
    protected static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    /** null reads as false. */
    protected static boolean safeUnbox(Boolean boxed) {
        return boxed == null ? false : boxed;
    }

    /**
     * The numBindings views of a binding layout, by index: the root by its "layout/NAME_N" tag,
     * other views by their "binding_N" tags, untagged ones by id through viewsWithIds (id to
     * index). A child tagged "layout/NAME_0" of a view that includes NAME (includes, by the
     * view's index) gets its own binding, which goes to the include's index; its views are left
     * to that binding.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        collect(bindingComponent, root, true, bindings, includes, viewsWithIds);
        return bindings;
    }

    private static void collect(DataBindingComponent bindingComponent, View view, boolean isRoot, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        if (getBinding(view) != null) {
            return; // the root of a binding already made: its views are its own
        }
        String tag = view.getTag() instanceof String ? (String) view.getTag() : "";
        boolean tagged = true;
        int index;
        if (isRoot && tag.startsWith("layout")) {
            index = Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));
        } else if (tag.startsWith("binding_")) {
            index = Integer.parseInt(tag.substring("binding_".length()));
        } else {
            tagged = false;
            index = viewsWithIds == null ? -1 : viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        String[] included = includes != null && tagged ? includes.layouts[index] : null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int include = included == null ? -1 : includeOf(child, included, includes.indexes[index], bindings);
            if (include >= 0) {
                bindings[includes.indexes[index][include]] =
                        DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[index][include]);
            } else {
                collect(bindingComponent, child, false, bindings, includes, viewsWithIds);
            }
        }
    }

    /** Which of the included layouts child is the root of (the first whose index is still free), or -1. */
    private static int includeOf(View child, String[] layouts, int[] indexes, Object[] bindings) {
        Object tag = child.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/") || !((String) tag).endsWith("_0")) {
            return -1;
        }
        String name = ((String) tag).substring("layout/".length(), ((String) tag).length() - "_0".length());
        for (int k = 0; k < layouts.length; k++) {
            if (layouts[k].equals(name) && bindings[indexes[k]] == null) {
                return k;
            }
        }
        return -1;
    }

    /**
     * The layouts included in a binding layout, per binding index of the view that holds the
     * include: layout names, binding indexes and R.layout ids, in the same order.
     */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }
    }

    /** Watches one observable for a binding slot; holds the binding weakly, so a model does not keep it alive. */
    private static final class Watcher extends Observable.OnPropertyChangedCallback {
        private final WeakReference<ViewDataBinding> binding;
        private final int slot;
        private Observable target;

        Watcher(ViewDataBinding binding, int slot) {
            this.binding = new WeakReference<>(binding);
            this.slot = slot;
        }

        /** Watches observable (null: nothing) instead of the target; true when the target changed. */
        boolean watch(Observable observable) {
            boolean changed = target != observable;
            if (target != null) {
                target.removeOnPropertyChangedCallback(this);
            }
            target = observable;
            if (observable != null) {
                observable.addOnPropertyChangedCallback(this);
            }
            return changed;
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            ViewDataBinding b = binding.get();
            if (b == null) {
                watch(null);
            } else if (sender == target && b.onFieldChange(slot, sender, propertyId)) {
                b.requestRebind();
            }
        }
    }
}
