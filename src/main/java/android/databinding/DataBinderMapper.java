/*
 * Maps the app's five list-item layouts to their generated binding classes and back. getLayoutId
 * turns a layout tag found on an inflated view into a layout id. getDataBinder turns that id and
 * the view into a binding. convertBrIdToString gives the name for a bindable id from a two-entry
 * table. Unknown input yields 0 or null rather than an exception.
 */
package android.databinding;
import com.cyvevel.zoulele.BR;
class DataBinderMapper  {
    final static int TARGET_MIN_SDK = 19;
    public DataBinderMapper() {
    }
    /**
     * Calls the matching binding class's bind with the view and component; any layout id outside
     * the five cases returns null.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
                case com.cyvevel.zoulele.R.layout.balance_item:
                    return com.cyvevel.zoulele.databinding.BalanceItemBinding.bind(view, bindingComponent);
                case com.cyvevel.zoulele.R.layout.fans_item:
                    return com.cyvevel.zoulele.databinding.FansItemBinding.bind(view, bindingComponent);
                case com.cyvevel.zoulele.R.layout.new_single_item:
                    return com.cyvevel.zoulele.databinding.NewSingleItemBinding.bind(view, bindingComponent);
                case com.cyvevel.zoulele.R.layout.search_new_single_item:
                    return com.cyvevel.zoulele.databinding.SearchNewSingleItemBinding.bind(view, bindingComponent);
                case com.cyvevel.zoulele.R.layout.single_item:
                    return com.cyvevel.zoulele.databinding.SingleItemBinding.bind(view, bindingComponent);
        }
        return null;
    }
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        switch(layoutId) {
        }
        return null;
    }
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Switches on the tag's hash first and confirms with equals, since another string may
        // share a hash. For example, layout/fans_item_0 hits case 1728570366, passes equals and
        // returns R.layout.fans_item, while a tag with the same hash but other text falls through
        // to 0.
        final int code = tag.hashCode();
        switch(code) {
            case 1037564492: {
                if(tag.equals("layout/balance_item_0")) {
                    return com.cyvevel.zoulele.R.layout.balance_item;
                }
                break;
            }
            case 1728570366: {
                if(tag.equals("layout/fans_item_0")) {
                    return com.cyvevel.zoulele.R.layout.fans_item;
                }
                break;
            }
            case 1345556951: {
                if(tag.equals("layout/new_single_item_0")) {
                    return com.cyvevel.zoulele.R.layout.new_single_item;
                }
                break;
            }
            case 648948202: {
                if(tag.equals("layout/search_new_single_item_0")) {
                    return com.cyvevel.zoulele.R.layout.search_new_single_item;
                }
                break;
            }
            case 1135465398: {
                if(tag.equals("layout/single_item_0")) {
                    return com.cyvevel.zoulele.R.layout.single_item;
                }
                break;
            }
        }
        return 0;
    }
    String convertBrIdToString(int id) {
        // Guards the array index: id 0 gives _all, 1 gives item, and -1 or 2 give null.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"
            ,"item"};
    }
}
