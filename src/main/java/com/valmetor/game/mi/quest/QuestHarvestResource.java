/*
 * Harvest quest: once base init succeeds, it parses the harvest type from params[1] and hands off
 * to doFinish when the first check argument matches it.
 */
package com.valmetor.game.mi.quest;

public class QuestHarvestResource extends QuestBase {
	private int mHarvestType;

	@Override
	public boolean init(Object[] params) {
		if (super.init(params)) {
			mHarvestType = Integer.parseInt(params[1].toString());
			return true;
		} else {
			return false;
		}
	}

	public boolean checkQuest(String[] args) {
		// A non-numeric args[0] makes parseInt throw NumberFormatException.
		if (Integer.parseInt(args[0].toString()) == mHarvestType) {
			return doFinish();
		} else {
			return false;
		}
	}
}
