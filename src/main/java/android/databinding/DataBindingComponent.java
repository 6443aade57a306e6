/*
 * Gives bindings an ItemDataBindingAdapters instance through a single getter.
 */
package android.databinding;

public interface DataBindingComponent {
    com.cyvevel.zoulele.binding.ItemDataBindingAdapters getItemDataBindingAdapters();
}
