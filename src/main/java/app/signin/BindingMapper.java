/*
 * Maps the app's data-binding layouts to their generated binding classes. A layout resource id is
 * translated through layoutIdMap to a local id from 1 to 5. The view's tag is then checked against
 * the expected layout/<name>_0 string, and the matching binding is built. layoutTagMap resolves
 * such a tag back to a layout id, and collectDependencies adds the base adapters mapper.
 */
package app.signin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import app.ui.guide.GuideBookBinding;
import app.ui.guide.HeaderBinding;
import app.ui.guide.ItemActionBinding;
import app.ui.guide.ItemDetailBinding;
import app.ui.guide.ItemTitleBinding;

import com.zalmefen.skywards.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindingMapper extends DataBinderMapper {

    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, which
     * getDataBinder treats as an unmapped layout.
     */
    public static final SparseIntArray layoutIdMap = new SparseIntArray(5);

    static {
        layoutIdMap.put(R.layout.guides_fragment_new, 1);
        layoutIdMap.put(R.layout.item_guide_header, 2);
        layoutIdMap.put(R.layout.item_guide_section, 3);
        layoutIdMap.put(R.layout.item_guide_section_child, 4);
        layoutIdMap.put(R.layout.item_menu_guide_book, 5);

    }

    public static final HashMap<String, Integer> layoutTagMap = new HashMap<String, Integer>(5);

    static {
        layoutTagMap.put("layout/guides_fragment_new_0", R.layout.guides_fragment_new);
        layoutTagMap.put("layout/item_guide_header_0", R.layout.item_guide_header);
        layoutTagMap.put("layout/item_guide_section_0", R.layout.item_guide_section);
        layoutTagMap.put("layout/item_guide_section_child_0", R.layout.item_guide_section_child);
        layoutTagMap.put("layout/item_menu_guide_book_0", R.layout.item_menu_guide_book);
    }

    /**
     * Names of the variable ids the bindings pass to notifyPropertyChanged and setVariable.
     */
    public static final SparseArray<String> brIdMap = new SparseArray<String>(3);

    static {
        brIdMap.put(0, "_all");
        brIdMap.put(1, "clickHandler");
        brIdMap.put(2, "item");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.item_guide_header gives 2, the tag must then equal
        // layout/item_guide_header_0, and an ItemDetailBinding is returned. A layout that is not
        // in the map returns null.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A view without a tag is rejected with a RuntimeException before any tag comparison.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // This switch picks the binding class, and the class names do not follow the layout
            // names. The header layout gets ItemDetailBinding, the section gets ItemTitleBinding,
            // the section child gets ItemActionBinding and the guide book menu item gets
            // HeaderBinding. A wrong tag throws IllegalArgumentException naming the layout.
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/guides_fragment_new_0".equals(tag)) {
                        return new GuideBookBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for guides_fragment_new is invalid. Received: " + tag);
                case 2:
                    if ("layout/item_guide_header_0".equals(tag)) {
                        return new ItemDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_guide_header is invalid. Received: " + tag);
                case 3:
                    if ("layout/item_guide_section_0".equals(tag)) {
                        return new ItemTitleBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_guide_section is invalid. Received: " + tag);
                case 4:
                    if ("layout/item_guide_section_child_0".equals(tag)) {
                        return new ItemActionBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_guide_section_child is invalid. Received: " + tag);
                case 5:
                    if ("layout/item_menu_guide_book_0".equals(tag)) {
                        return new HeaderBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_menu_guide_book is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for every input. For a mapped layout it first requires the first view to
        // carry a tag and throws otherwise.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }

    @Override
    public int getLayoutId(String tag) {
        // Null and unknown tags both return 0, the same value layoutIdMap gives for an unmapped
        // layout.
        if (tag == null) {
            return 0;
        }
        Integer layoutId = layoutTagMap.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id outside 0 to 2.
        return brIdMap.get(localId);
    }
}
