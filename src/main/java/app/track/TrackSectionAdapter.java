/*
 * Adds section indexing to TrackListAdapter2 by caching getMonthSections() as an array each time
 * refreshViews runs. The index lookups read only that cache, so refreshViews must have run before
 * the list asks for sections.
 */
package app.track;

import android.content.Context;
import android.widget.SectionIndexer;

import java.util.ArrayList;

public class TrackSectionAdapter extends TrackListAdapter2 implements
		SectionIndexer {
	private ListEntry[] sections;

	public TrackSectionAdapter(Context context, ArrayList<TrackInfo> tracks,
			int distanceMode, int width) {
		super(context, tracks, distanceMode, width);

	}

	@Override
	protected void refreshViews() {
		sections = new ListEntry[getMonthSections().size()];
		for (int i = 0; i < getMonthSections().size(); i++) {
			sections[i] = (ListEntry) getMonthSections().get(i);
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// Indexes past the end are clamped to the last section; with 3 sections, section 5 maps to
		// section 2.
		if (section >= sections.length) {
			section = sections.length - 1;
		}
		return sections[section].startPosition;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Positions past the end are clamped to the last item before the lookup.
		if (position >= getCount()) {
			position = getCount() - 1;
		}
		ListEntry entry = getItem(position);
		return entry.startIndex;
	}

	@Override
	public ListEntry[] getSections() {
		return sections;
	}

}
