package app.list;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Base of the list item comparators: DiffUtil's item callback over untyped items, so one comparator
 * class can serve every list adapter.
 */
public abstract class StringUtils extends DiffUtil.ItemCallback<Object> {
}
