/*
 * Watches the item-selector search field. After each edit it shows the clear button only while
 * text is present, then re-filters the list with the normalized query.
 */
package callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.eid.TextNormalizer;

import com.ixnolin.norritix.eid.app.fragments.ItemSelectorFragment;

public final class ItemSelectorTextWatcher implements TextWatcher {
	public final ItemSelectorFragment itemSelectorFragment;

	public ItemSelectorTextWatcher( ItemSelectorFragment itemSelectorFragment ) {
		this.itemSelectorFragment = itemSelectorFragment;
	}

	@Override
	public final void beforeTextChanged( CharSequence charSequence, int start, int count, int after ) {

	}

	public final void afterTextChanged( Editable editable ) {
		if ( editable.length(  ) == 0 ) {
			// INVISIBLE hides the button but keeps its space in the layout, so the field does not
			// shift.
			this.itemSelectorFragment.clearSearchButton.setVisibility( View.INVISIBLE );
		} else {
			this.itemSelectorFragment.clearSearchButton.setVisibility( View.VISIBLE );
		}

		// Filtering runs after every edit, including one that empties the field, and receives the
		// normalized text.
		this.itemSelectorFragment.filterItems( TextNormalizer.normalize( editable.toString(  ) ) );
	}

	public final void onTextChanged(CharSequence charSequence, int start, int before, int count ) {

	}
}
