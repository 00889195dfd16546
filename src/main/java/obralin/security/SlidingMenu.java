/*
 * Entries of the sliding menu, each with a Hindi title, an icon drawable and a numeric category
 * id, which NewsListView.setCategory sends as cat_id. The declaration order is the order that
 * values() returns.
 */
package obralin.security;

import com.talnono.voiceofmp.R;

public enum SlidingMenu {

	/**
	 * Several categories reuse the sliding_samajik icon, the ids do not follow declaration order,
	 * and -1 marks entries without a category id.
	 */
	HOME("होम", R.drawable.sliding_home, -1), SAMAJIK("सामाजिक", R.drawable.sliding_samajik, 2), Prasasanik("प्रशासनिक", R.drawable.sliding_samajik, 7), Business("बिजनेस", R.drawable.sliding_samajik, 8), lifestyle("लाइफस्टाइल", R.drawable.sliding_samajik, 9), jyotish("ज्योतिष", R.drawable.sliding_samajik, 10),  APRADH("अपराध", R.drawable.sliding_apradh, 1), SADBHAV("राजनीति ", R.drawable.sliding_sadbhav, 6), MANDI_VYAPAR(
			"मंडी व्यापार", R.drawable.sliding_mandi, 5), KHEL("खेल", R.drawable.sliding_khel, 3), MANORANJAN("मनोरंजन", R.drawable.sliding_manoranjan, 4),
	VIDEO("वीडियो", R.drawable.sliding_video, -1), GALLERY("गैलेरी ", R.drawable.sliding_gallery, -1), FAVORITE("मनपसंद", R.drawable.sliding_favorite, -1), SAMPARK("सम्पर्क", R.drawable.sliding_sampark, -1),;

	private String title;
	private int iconId;
	private int catId;

	SlidingMenu(String title, int iconId, int catId) {
		this.title = title;
		this.iconId = iconId;
		this.catId = catId;
	}

	public String getTitle() {
		return title;
	}

	public int getIconId() {
		return iconId;
	}

	public int getCatId() {
		return catId;
	}
}
