/*
 * Trigger that plays one sound effect, whose id comes from the integer "sound" attribute read when
 * the trigger is built.
 */
package com.zentelio.ninjia;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.trailer.Trigger;

public class SoundTrigger extends Trigger{


	int soundid;
	
	public SoundTrigger(IContext mContext, AttributeSet attrs) {
		super(mContext, attrs);
		
		soundid = attrs.getAttributeIntValue(null, "sound", -1);
	}

	@Override
	public void execute() {
		// -1, the default when the attribute is absent, means play nothing.
		if(soundid != -1)
		{
			AudioController.getInstance().playSound(soundid, false);
		}
	}

}
