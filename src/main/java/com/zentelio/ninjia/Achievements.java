/*
 * Tracks game achievements defined in an XML resource, unlocks them from game events, lists them
 * in a scroll view and shows a fading banner for each new unlock. The constructor parses the item
 * definitions first and then restores counters and unlocked flags from SharedPreferences, because
 * that restore loops over the parsed items. initList must run before any unlock, because unlocking
 * updates each item's views and onReelSave() needs the index that initList finds. Each update call
 * checks score and level goals and advances the banner animation, and save writes the same keys
 * that loadPreference reads.
 */
package com.zentelio.ninjia;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import com.doodlemobile.basket.font.IText;
import com.doodlemobile.basket.font.ITextView;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.LayoutParams;
import com.doodlemobile.basket.ui.MaskPanel;
import com.doodlemobile.basket.ui.Panel;
import com.doodlemobile.basket.ui.ScrollView;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.ui.UIViewGroup;
import com.doodlemobile.basket.ui.trailer.TweenColor;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Achievements {
	// define achievement types.
	private static final int ACHIEVE_PLAY_GAME = 1;
	private static final int ACHIEVE_REEL_SAVE = 2;
	private static final int ACHIEVE_GAME_COMPLETED = 3;
	private static final int ACHIEVE_WEAPON_COLLECTOR = 4;
	private static final int ACHIEVE_POINTS = 5;
	private static final int ACHIEVE_UNLOCK_GAME = 6;
	private static final int ACHIEVE_REEL_SAVE_HISTORY = 7;
	
	public static final String fileName = "ACHIEVEMENTS";
	
	/**
	 * One achievement definition plus its list views; what arg0 and arg1 mean depends on type: a
	 * count threshold for the counting types, a level number for unlock and play types, and level
	 * plus minimum score for points.
	 */
	public class Item {
		public String name;
		public String describe;
		public int type;
		public boolean state;			// true once the achievement is unlocked.
		public int arg0;
		public int arg1;
		public int id;
		public ITextView nameview;
		public ITextView describeview;
		public AnimationView stateview;
	}
	
	// achievements description items.
	public Item[] items;
	private int achievementCount;
	
	// pending achievements.
	int pendingCount = 0;
	/**
	 * FIFO queue of item indices waiting for the banner, sized to the item count; each index
	 * enters at most once because unlockAchievement returns early for items already unlocked.
	 */
	int[] pendingAchievements;
	
	// many types of counter.
	int completed_games = 0;
	int weapon_collect = 0;
	int reel_save = 0;
	private int reel_save_id = -1;
	
	// trailers.
	Panel achievementPanel;
	float alpha = 0.0f;
	/**
	 * Banner state: 0 idle, 1 fading in, 2 holding for t, 3 fading out.
	 */
	int state = 0;
	int t = 0;
	private Animation titles;
	
	// singleton mode
	public Achievements getInstance() {
		if (instance == null)
			new RuntimeException().printStackTrace();
		
		return instance;
	}
	public static Achievements instance;
	
	public Achievements(Context context, IContext mContext) {
		loadAchievements(mContext.getXmlResource(R.xml.achievements));
		loadPreference(context);
	}
	
	// get the achievement description.
	String getItemDesc( Achievements.Item item)
	{
		switch (item.type) {
		case ACHIEVE_GAME_COMPLETED:
			if(!item.state)
				return item.describe + "(" + completed_games + "/"
						+ item.arg0 + ")";
			return item.describe;
		case ACHIEVE_WEAPON_COLLECTOR:
			if(!item.state)
				return item.describe + "(" + weapon_collect + "/"
						+ item.arg0 + ")";
			return item.describe;
		case ACHIEVE_REEL_SAVE_HISTORY:
			if(!item.state)
				return item.describe + "(" + reel_save + "/"
						+ item.arg0 + ")";
			return item.describe;
		}
		
		return item.describe;
	}
	
	// refresh description items that relates with counters. such as save reels.
	void updateDescs(){
		for( int i = 0; i < items.length; i++ )
		{
			Item item = items[i];
			
			if ( item.state )
				continue;
			
			// get the achievement description.
			switch (item.type) {
			case ACHIEVE_GAME_COMPLETED:
				item.describeview.setText(getItemDesc(item));
				break;
			case ACHIEVE_REEL_SAVE_HISTORY:
				item.describeview.setText(getItemDesc(item));
				break;
			case ACHIEVE_WEAPON_COLLECTOR:
				item.describeview.setText(getItemDesc(item));
				break;
			}
		}
	}
	
	// run this method every time the game is over.
	public void onGameOver(MyScene scene) {
		// only won games count and unlock anything.
		if(!scene.winned)
			return;
		// The counter grows on every won game and is checked against every locked GAME_COMPLETED
		// threshold.
		completed_games++;
		
		// unlock achievements.
		for (int i = 0; i < items.length; i++) {
			Item item = items[i];
			if (item.state)
				continue;

			switch (item.type) {
			case ACHIEVE_GAME_COMPLETED:

				if (completed_games >= item.arg0)
					unlockAchievement(i);

				break;
			case ACHIEVE_UNLOCK_GAME:
				if (scene.level == item.arg0 && scene.winned) {
					unlockAchievement(i);
					
					// now unlock the next level.
					Preference.unLock(item.arg0 + 1);
				}
				break;
			}
		}
	}
	
	// update the weapon counter.
	public void onWeaponCollect() {
		weapon_collect++;
		// unlock achievements.
		for (int i = 0; i < items.length; i++) {
			Item item = items[i];
			if (item.state)
				continue;

			switch (item.type) {
			case ACHIEVE_WEAPON_COLLECTOR:

				if (weapon_collect >= item.arg0)
					unlockAchievement(i);

				break;
			}
		}
	}
	
	// update the reel saver counter.
	public void onReelSave() {
		reel_save++;
		// reel_save_id is only set by initList, and it points at the REEL_SAVE_HISTORY item; this
		// lifetime total is separate from the per-game count checked by onReelSave(int).
		if ( !items[reel_save_id].state && reel_save >= items[reel_save_id].arg0 )
			unlockAchievement(reel_save_id);
	}
	
	// unlock the reel save achievements reached by the given count.
	public void onReelSave(int saved)
	{
		// unlock achievements.
		for (int i = 0; i < items.length; i++) {
			Item item = items[i];
			if (item.state)
				continue;

			switch (item.type) {
			case ACHIEVE_REEL_SAVE:

				// saved is a single count supplied by the caller, so each REEL_SAVE threshold at
				// or below it unlocks together.
				if (saved >= item.arg0)
					unlockAchievement(i);

				break;
			}
		}
	}

	// do the update things.
	public void update(MyScene scene, long deltaTime) {

		// do counter unlockes.
		for (int i = 0; i < items.length; i++) {
			Item item = items[i];
			if (item.state)
				continue;

			switch (item.type) {
			// Score and level goals are polled every frame rather than triggered by events.
			case ACHIEVE_POINTS:
				// check player's scores.
				if ( scene.level == item.arg0 && scene.mScore >= item.arg1 )
					unlockAchievement(i);
				break;
			case ACHIEVE_PLAY_GAME:
				if (scene.level == item.arg0)
					unlockAchievement(i);
				break;
			}
		}

		// update the achievement trailer anmimation.
		if (state == 0) {
			if (pendingCount > 0) {
				// Dequeues the oldest pending index and shifts the rest down one slot;
				// achievementPanel's children 1 and 2 must be the name and description text views.
				Item item = items[pendingAchievements[0]];
				pendingCount--;
				for (int i = 0; i < pendingCount; i++) {
					pendingAchievements[i] = pendingAchievements[i + 1];
				}

				achievementPanel.setVisible(true);
				((ITextView) (achievementPanel.getChildAt(1)))
						.setText(item.name);
				((ITextView) (achievementPanel.getChildAt(2)))
						.setText(item.describe);
				alpha = 0.0f;
				setPanelAlpha(achievementPanel);
				state = 1;
				// GET_ACHIEVEMENT must be among the ids passed to AudioController.loadSounds, or
				// nothing plays.
				AudioController.getInstance().playSound(SoundConstants.GET_ACHIEVEMENT, false);
			}
		} else {
			switch (state) {
			case 1:
				// Alpha gains 0.003 per unit of deltaTime, so with deltaTime 16 it reaches 1 in
				// about 21 frames; after game over the rate doubles.
				alpha += deltaTime * 0.003f;

				if (scene.gameOver) {
					alpha += deltaTime * 0.003f;
				}

				if (alpha > 1.0f) {
					alpha = 1.0f;
					state = 2;
					// Hold time is 1000 after game over and 500 otherwise; t then counts down by
					// deltaTime.
					if (scene.gameOver)
						t = 1000;
					else if (pendingCount > 0)
						t = 500;
					else
						t = 500;
				}
				setPanelAlpha(achievementPanel);
				break;
			case 2:
				t -= deltaTime;

				if (t < 0)
					state = 3;

				break;
			case 3:
				// Fading out is slower, 0.0008 per unit; after game over it rises to 0.0013, and
				// to 0.0043 when more banners wait, so the queue drains faster.
				alpha -= deltaTime * 0.0008f;

				if (scene.gameOver) {
					alpha -= deltaTime * 0.0005f;
					if (pendingCount > 0)
						alpha -= deltaTime * 0.003f;
				}

				if (alpha < 0) {
					alpha = 0.0f;
					// Returning to 0 lets the next update dequeue the following pending
					// achievement.
					state = 0;
					achievementPanel.setVisible(false);
				} else
					setPanelAlpha(achievementPanel);
				break;
			}
		}
	}

	/**
	 * Walks the view tree depth first and applies the current alpha to every view that accepts a
	 * color tween.
	 */
	private void setPanelAlpha(UIView target) {
		if (target instanceof TweenColor.Target) {
			TweenColor.Target t = (TweenColor.Target) target;
			t.setAlpha(alpha);
		}

		if (target instanceof UIViewGroup) {
			UIViewGroup vg = (UIViewGroup) target;
			for (int i = 0; i < vg.getChildCount(); i++) {
				setPanelAlpha(vg.getChildAt(i));
			}
		}
	}
	
	// unlock one achievement by id.
	public void unlockAchievementsById(int id) {
		for (int i = 0; i < items.length; i++) {
			// Unlocks every item that carries this id, so a duplicated id unlocks them all.
			if ( items[i].id == id)
				unlockAchievement(i);
		}
	}
	
	// unlock one achievements by index.
	public void unlockAchievement(int index) {

		Item item = items[index];

		if (item.state)
			return;
		
		// Marks the list row as earned and queues the banner, but nothing is persisted until save
		// is called.
		item.state = true;
		item.stateview.changeAction(R.id.champion_up);
		item.nameview.setColorMask(1, 1, 0, 1);
		item.describeview.setText(getItemDesc(item));
		pendingAchievements[pendingCount++] = index;
	}
	
	// initialize the achievements list panel.
	public void initList(IContext context, Panel achievementsPanel) {
		ScrollView achievementsList = (ScrollView) achievementsPanel.findViewById(R.id.scroll_view);
		achievementsList.clearChildren();

		// The champion animation is loaded once and shared by every row's state icon.
		if(titles == null)
			titles = Animation.loadResource(context, R.drawable.animation_champion);
		
		boolean type = false;
		final float width = achievementsList.getLayoutParams().width;
		final float height = 60;

		for (int i = 0; i < achievementCount; i++) {
			// Rows alternate between a faint gray mask, alpha 0.125, and a fully transparent one,
			// each 60 high and as wide as the scroll view.
			float alpha = (type ? 0.00f : 0.05f);
			MaskPanel panel = new MaskPanel(context, alpha, alpha, alpha,
					2.5f * alpha, false);
			if (!type)
				type = true;
			else
				type = false;
			LayoutParams layoutParams = new LayoutParams();
			layoutParams.width = width;
			layoutParams.height = height;
			panel.setLayoutParams(layoutParams);
			initItem(context, panel, items[i]);
			achievementsList.addView(panel);
			
			if ( items[i].type == ACHIEVE_REEL_SAVE_HISTORY )
				reel_save_id = i;
		}
		achievementsList.requestLayout();
	}

	/**
	 * Drops queued banners and hides the panel; the dropped items stay unlocked, so they are not
	 * queued again.
	 */
	public void clearTrailer() {
		achievementPanel.setVisible(false);
		pendingCount = 0;
		state = 0;
	}

	// initialize an achievement panel item.
	public void initItem(IContext context, Panel panel, Item item) {
		// Each row gets three children, the state icon, the name and the description, whose views
		// are stored on the item for later unlock updates.
		AnimationView state = new AnimationView(context, titles);
		state.changeAction(item.state ? R.id.champion_up : R.id.champion_down);
		LayoutParams lp = new LayoutParams();
		lp.parentanchorx = 0.5f;
		lp.rx = -35;
		state.setLayoutParams(lp);
		panel.addView(state);
		item.stateview = state;

		// name text.
		LayoutParams lp1 = new LayoutParams();
		lp1.anchorx = -0.5f;
		lp1.parentanchorx = -0.5f;
		lp1.anchory = -0.5f;
		lp1.parentanchory = -0.5f;
		lp1.rx = 10;
		lp1.ry = 16;
		lp1.width = 500;
		ITextView tw = new ITextView(context, item.name, 20, lp1, true);
		tw.setText(item.name);
		tw.setAlignment(IText.Alignment.LEFT);
		// Unlocked names are drawn yellow, locked ones black, matching the mask unlockAchievement
		// applies.
		if ( item.state )
			tw.setColorMask(1, 1, 0, 1);
		else
			tw.setColorMask(0, 0, 0, 1);
		panel.addView(tw);
		item.nameview = tw;

		// description text.
		LayoutParams lp2 = new LayoutParams();
		lp2.anchorx = -0.5f;
		lp2.parentanchorx = -0.5f;
		lp2.anchory = -0.5f;
		lp2.parentanchory = -0.5f;
		lp2.rx = 25;
		lp2.ry = 42;
		lp2.width = 500;
		ITextView tw1 = new ITextView(context, item.name, 16, lp2);
		tw1.setText(item.describe);
		tw1.setAlignment(IText.Alignment.LEFT);
		tw1.setColorMask(0.38f, 0.3f, 0.25f);
		panel.addView(tw1);
		item.describeview = tw1;

	}

	/**
	 * Reads every item start tag in document order; missing integer attributes default to 0 and
	 * parse or IO failures are rethrown as InflateException with the cause attached.
	 */
	private void loadAchievements(XmlPullParser parser) {
		AttributeSet attrs = Xml.asAttributeSet(parser);
		ArrayList<Item> v_items = new ArrayList<Item>();

		try {
			int type;
			while (true) {
				type = parser.next();
				// only start tags and the document end matter.
				if (type != XmlPullParser.START_TAG
						&& type != XmlPullParser.END_DOCUMENT) {
					continue;
				}
				if (type == XmlPullParser.END_DOCUMENT) {
					break;
				}

				if (parser.getName().equals("item")) {
					Item item = new Item();
					item.name = attrs.getAttributeValue(null, "name");
					item.describe = attrs.getAttributeValue(null, "desc");
					item.type = attrs.getAttributeIntValue(null, "type", 0);
					item.arg0 = attrs.getAttributeIntValue(null, "arg0", 0);
					item.arg1 = attrs.getAttributeIntValue(null, "arg1", 0);
					item.id = attrs.getAttributeIntValue(null, "id", 0);
					v_items.add(item);
				}
			}

		} catch (XmlPullParserException e) {
			InflateException ex = new InflateException(e.getMessage());
			ex.initCause(e);
			throw ex;
		} catch (IOException e) {
			InflateException ex = new InflateException(
					parser.getPositionDescription() + ": " + e.getMessage());
			ex.initCause(e);
			throw ex;
		}

		achievementCount = v_items.size();
		items = new Item[achievementCount];
		// The queue and the items array share the item count, which is what bounds pendingCount.
		pendingAchievements = new int[v_items.size()];
		items = v_items.toArray(items);

	}

	public void loadPreference(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);

		// load counters.
		completed_games = preferences.getInt("GAME_COMPLETED", 0);
		weapon_collect = preferences.getInt("WEAPON_COLLECT", 0);
		reel_save = preferences.getInt("REEL_SAVED", 0);

		for (int i = 0; i < achievementCount; i++) {
			// Flags are keyed by the item id from the XML, not by list position, so reordering
			// items keeps saved progress.
			items[i].state = preferences.getBoolean("Achievement_"
					+ items[i].id, false);
		}
	}

	void save(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// save counters.
		editor.putInt("GAME_COMPLETED", completed_games);
		editor.putInt("WEAPON_COLLECT", weapon_collect);
		editor.putInt("REEL_SAVED", reel_save);

		for (Item item : items) {
			editor.putBoolean("Achievement_" + item.id, item.state);
		}

		// commit writes synchronously before returning.
		editor.commit();
	}
	
	public int getAchievedCount() {
		int count = 0;
		for ( int i = 0; i < achievementCount; i++ )
			if ( items[i].state )
				count++;
		
		return count;
	}
	
	public int getAchievementsTotalCount() { return achievementCount; }
}
