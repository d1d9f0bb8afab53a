/*
 * ListView that draws a vertical letter index along its right edge and lets touches on that strip
 * jump the list. Sections come from the adapter's SectionIndexer, unwrapped from the header
 * wrapper when headers exist. The list height is split into one equal cell per section, for both
 * drawing and hit testing. The platform fast-scroll setters are repurposed, so
 * setFastScrollEnabled toggles this index.
 */
package cn.albevex.cityquan.view.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class IndexableListView extends ListView {

	private boolean indexEnabled = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	/**
	 * Section under the finger during an index drag, or -1 when there is none. While it is set,
	 * moves keep steering the index even after the finger leaves the strip.
	 */
	int currentSection = -1;

	public IndexableListView(Context context) {
		this(context, null);
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		paint.setColor(Color.rgb(0x33, 0x99, 0xdd));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		indexEnabled = enabled;
		invalidate();
	}

	@Override
	public void setFastScrollAlwaysVisible(boolean alwaysShow) {

	}

	@Override
	public boolean isFastScrollEnabled() {
		return indexEnabled;
	}

	private SectionIndexer getIndexer() {
		ListAdapter adapter = getAdapter();
		// With header views the list's adapter is a HeaderViewListAdapter, which is not a
		// SectionIndexer itself, so the adapter it wraps is checked instead.
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
	}

	private Object[] getSections() {
		SectionIndexer indexer = getIndexer();
		return indexer == null ? null : indexer.getSections();
	}

	private float barWidth() {
		return 24 * density;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Object[] sections = getSections();
		if (!indexEnabled || sections == null || sections.length == 0)
			return;
		float cellHeight = (float) getHeight() / sections.length;
		// Text size is 80% of a cell but at most 12dp, so many sections or a short list shrink the
		// letters instead of overlapping them.
		paint.setTextSize(Math.min(cellHeight * 0.8f, 12 * density));
		float x = getWidth() - barWidth() / 2;
		for (int i = 0; i < sections.length; i++) {
			// Each letter is centered horizontally in the strip. Adding a third of the text size
			// lowers the baseline so the glyphs sit near the middle of their cell.
			canvas.drawText(String.valueOf(sections[i]), x, cellHeight * (i + 0.5f) + paint.getTextSize() / 3,
					paint);
		}
	}

	int sectionAt(float y) {
		Object[] sections = getSections();
		// Maps y proportionally to a cell and clamps it to a valid index. Example: with 27
		// sections and height 200, y=137 gives 137*27/200=18, and a y below the bottom clamps to
		// 26.
		int section = (int) (y * sections.length / getHeight());
		return Math.max(0, Math.min(sections.length - 1, section));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Object[] sections = getSections();
		boolean inBar = ev.getX() >= getWidth() - barWidth();
		if (indexEnabled && sections != null && sections.length > 0 && getHeight() > 0
				&& (inBar || currentSection >= 0)) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				currentSection = sectionAt(ev.getY());
				// Section positions don't count headers, so the header count is added to select
				// the right row.
				setSelection(getHeaderViewsCount() + getIndexer().getPositionForSection(currentSection));
				return true;
			// Up or cancel ends the drag; the event is still consumed so the list doesn't also
			// treat it as a tap on a row.
			default:
				currentSection = -1;
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
}
