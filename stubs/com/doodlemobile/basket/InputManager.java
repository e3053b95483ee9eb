// Stand-in for the 2D engine's input manager: holds the handler that queued keys go to.
package com.doodlemobile.basket;

import android.view.KeyEvent;

public class InputManager {
	public interface IKeydownHandler {
		void onKeyEvent(KeyEvent key);
	}

	private IKeydownHandler keyHandler;

	public void setKeyHandler(IKeydownHandler handler) {
		keyHandler = handler;
	}

	public IKeydownHandler getKeyHandler() {
		return keyHandler;
	}
}
