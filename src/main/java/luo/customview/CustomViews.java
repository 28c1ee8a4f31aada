package luo.customview;

/**
 * Contracts between the custom list views and their adapters.
 */
public class CustomViews {

	/**
	 * Implemented by adapters whose list mixes section header rows with item rows.
	 */
	public interface ChangeListener {
		boolean isSectionViewType(int viewType);
	}
}
