/*
 * Comparator holding many unrelated orderings, chosen by kind at construction. Each case casts
 * both arguments to the type it expects, so any other type throws ClassCastException.
 * DEFAULT_ORDER uses kind 14, which falls to the default case: named items sorted by name, then by
 * timestamp.
 */
package app.util.sort;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import entries.SortEntry;

import items.IndexedItem;
import items.ViewItem;

import java.io.File;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.comparisons.ComparisonsKt;

import transaction.AnrRow;
import transaction.SortKey;

import util.NamedItem;

import views.ViewCompatHelper;
import views.ViewTagRegistry;

public final class SortComparator implements Comparator {

	public final int kind;
	public static final SortComparator DEFAULT_ORDER = new SortComparator(14);

	public SortComparator(int kind) {
		this.kind = kind;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		switch (kind) {
			case 0:
				return ComparisonsKt.compareValues(((PersonalDetailFragment) o1).value, ((PersonalDetailFragment) o2).value);
			case 1:
				View view1 = (View) o1;
				View view2 = (View) o2;
				// Ascending by top edge: tops 10 and 40 give 10 - 40 = -30, so the first view
				// sorts earlier.
				return view1.getTop() - view2.getTop();
			case 2:
				return ((SortEntry) o1).position - ((SortEntry) o2).position;
			case 3:
				IndexedItem objectA = (IndexedItem) o1;
				IndexedItem objectB = (IndexedItem) o2;
				return objectA.index - objectB.index;
			case 4:
				ViewItem itemA = (ViewItem) o1;
				ViewItem itemB = (ViewItem) o2;
				RecyclerView viewA = itemA.recyclerView;
				// Items without a view go last
				if ((viewA == null) != (itemB.recyclerView == null)) {
					return viewA == null ? 1 : -1;
				}
				// Among items alike in having a view, pinned items come first. With the same pin
				// state, higher rank comes first, then lower sequence. Example: ranks A=3 and B=5
				// give 5 - 3 = 2, so B sorts before A.
				boolean pinnedA = itemA.pinned;
				if (pinnedA == itemB.pinned) {
					int rankDiff = itemB.rank - itemA.rank;
					if (rankDiff != 0) {
						return rankDiff;
					}
					int seqDiff = itemA.sequence - itemB.sequence;
					if (seqDiff != 0) {
						return seqDiff;
					}
					return 0;
				}
				return pinnedA ? -1 : 1;
			case 5:
				// Orders int arrays by their first element only; later elements never break ties.
				return ((int[]) o1)[0] - ((int[]) o2)[0];
			case 6:
				return ((Comparable) o1).compareTo((Comparable) o2);
			case 7:
				// Oldest modification time first; kinds 7 and 8 give the same order.
				return ComparisonsKt.compareValues(Long.valueOf(((File) o1).lastModified()), Long.valueOf(((File) o2).lastModified()));
			case 8:
				return ComparisonsKt.compareValues(Long.valueOf(((File) o1).lastModified()), Long.valueOf(((File) o2).lastModified()));
			case 9:
				View firstView = (View) o1;
				View secondView = (View) o2;
				WeakHashMap weakHashMap = ViewTagRegistry.tags;
				// Equal elevations compare as 0, so a stable sort keeps their input order.
				float f1 = ViewCompatHelper.getElevation(firstView);
				float f2 = ViewCompatHelper.getElevation(secondView);
				// Higher elevation first
				if (f1 > f2) {
					return -1;
				}
				return f1 < f2 ? 1 : 0;
			case 10:
			case 11:
				Map.Entry entry1 = (Map.Entry) o1;
				Map.Entry entry2 = (Map.Entry) o2;
				// Kinds 10 and 11 both order entries by Integer key, ascending; compareValues puts
				// a null key before any other key.
				return ComparisonsKt.compareValues((Integer) entry1.getKey(), (Integer) entry2.getKey());
			case 12:
				SortKey keyA = (SortKey) o1;
				SortKey keyB = (SortKey) o2;
				return ComparisonsKt.compareValues(keyA.value, keyB.value);
			case 13:
				return ComparisonsKt.compareValues(((AnrRow) o1).value, ((AnrRow) o2).value);
			default:
				NamedItem namedA = (NamedItem) o1;
				NamedItem namedB = (NamedItem) o2;
				// Differing names compare with String.compareTo; equal names fall back to
				// ascending timestamp.
				if (!namedA.name.equals(namedB.name)) {
					return namedA.name.compareTo(namedB.name);
				} else {
					return Long.compare(namedA.getTimestamp(), namedB.getTimestamp());
				}
		}
	}
}
