/*
 * Orders ProductPackage items by ascending price: compare delegates to compareItems, which
 * compares the getPrice() values. ResponseParser sorts package lists with it.
 */
package c.mpayments.android.listener;

import c.mpayments.android.listener.model.ProductPackage;

import java.util.Comparator;

final class ItemComparator implements Comparator<ProductPackage> {

	public int compareItems(ProductPackage o1, ProductPackage o2) {
		return o1.getPrice().compareTo(o2.getPrice());
	}

	@Override
	public int compare(ProductPackage o1, ProductPackage o2) {
		return compareItems(o1, o2);
	}

}
