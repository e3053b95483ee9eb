/*
 * Tracks five weapon sprites that rest at a small 0.025 scale, pop to 0.080 when collected and
 * shrink back over later updates. The constructor only allocates the array, so the caller must
 * fill all five slots before reset, getWeapon, update or weaponAssembleCompleted. getWeapon moves
 * a slot to its "get" action, update shrinks enlarged sprites and sets effectGone, and
 * weaponAssembleCompleted checks whether every slot is in its get action.
 */
package com.zentelio.ninjia;

import com.doodlemobile.basket.game2d.AnimationSprite;

public class WeaponController {
	/**
	 * Index 0 to 4 pairs with the weapon_a to weapon_e actions; all slots start null.
	 */
	public AnimationSprite[] weapons;
	private boolean effectGone;

	public WeaponController() {
		weapons = new AnimationSprite[5];
		effectGone = false;
	}

	/**
	 * Returns every slot to its base action and the 0.025 resting scale, which also makes
	 * weaponAssembleCompleted false.
	 */
	public void reset() {
		weapons[0].changeAction(R.id.weapon_a);
		weapons[1].changeAction(R.id.weapon_b);
		weapons[2].changeAction(R.id.weapon_c);
		weapons[3].changeAction(R.id.weapon_d);
		weapons[4].changeAction(R.id.weapon_e);

		for (int i = 0; i < 5; i++) {
			weapons[i].sx = 0.025f;
			weapons[i].sy = 0.025f;
		}
	}

	/**
	 * Returns false when this call newly switched the slot to its get action and true when it was
	 * already there; the first getWeapon(2) returns false, a second returns true. The scale jumps
	 * to 0.080 either way, restarting the shrink.
	 */
	public boolean getWeapon(int weaponType) {
		boolean change = true;
		weapons[weaponType].sx = 0.080f;
		weapons[weaponType].sy = 0.080f;
		if (weaponType == 0) {
			if (weapons[0].getAction() != R.id.weapon_a_get) {
				weapons[0].changeAction(R.id.weapon_a_get);
				change = false;
			}
		} else if (weaponType == 1) {
			if (weapons[1].getAction() != R.id.weapon_b_get) {
				weapons[1].changeAction(R.id.weapon_b_get);
				change = false;
			}
		} else if (weaponType == 2) {
			if (weapons[2].getAction() != R.id.weapon_c_get) {
				weapons[2].changeAction(R.id.weapon_c_get);
				change = false;
			}
		} else if (weaponType == 3) {
			if (weapons[3].getAction() != R.id.weapon_d_get) {
				weapons[3].changeAction(R.id.weapon_d_get);
				change = false;
			}
		} else if (weaponType == 4) {
			if (weapons[4].getAction() != R.id.weapon_e_get) {
				weapons[4].changeAction(R.id.weapon_e_get);
				change = false;
			}
		} else {
			change = false;
		}
		return change;
	}

	/**
	 * Shrinks enlarged weapons by 0.001 per call, regardless of timeSpan. From 0.080 that takes
	 * about 55 calls to reach the 0.025 floor. effectGone stays true only when no weapon was still
	 * above the floor after this step.
	 */
	public void update(long timeSpan) {
		effectGone = true;
		for (int i = 0; i < 5; i++) {
			if (weapons[i].sx > 0.025f) {
				weapons[i].sx -= 0.001f;
				weapons[i].sy -= 0.001f;

				if (weapons[i].sx < 0.025f) {
					weapons[i].sx = 0.025f;
					weapons[i].sy = 0.025f;
				} else {
					effectGone = false;
				}
			}
		}
	}

	/**
	 * Reports the result of the latest update; before any update it is false.
	 */
	public boolean isEffectGone() {
		return effectGone;
	}

	/**
	 * True only when all five slots show their get actions at once.
	 */
	public boolean weaponAssembleCompleted() {
		return weapons[0].getAction() == R.id.weapon_a_get
				&& weapons[1].getAction() == R.id.weapon_b_get
				&& weapons[2].getAction() == R.id.weapon_c_get
				&& weapons[3].getAction() == R.id.weapon_d_get
				&& weapons[4].getAction() == R.id.weapon_e_get;
	}
}
