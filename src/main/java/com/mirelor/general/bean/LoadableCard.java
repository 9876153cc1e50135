/*
 * Wraps a DailySignCardBean with a loaded flag that starts false and changes only through
 * setLoaded.
 */
package com.mirelor.general.bean;

/**
 * 控制加载的卡片
 *
 */
public class LoadableCard {

	private DailySignCardBean card;
	
	private boolean loaded;

	public LoadableCard(DailySignCardBean card) {
		super();
		this.card = card;
		this.loaded = false; 
	}

	public DailySignCardBean getDailySignCardBean() {
		return card;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
