package com.valmetor.game.mi.quest;

public abstract class QuestBase implements IQuest {

	private int mQuestType;

	private boolean mFinished;

	/**
	 * params[0] is the quest type; subclasses read their own params after it.
	 */
	public boolean init(Object[] params) {
		if (params == null || params.length == 0) {
			return false;
		}
		mQuestType = Integer.parseInt(params[0].toString());
		return true;
	}

	public int getQuestType() {
		return mQuestType;
	}

	public boolean isFinished() {
		return mFinished;
	}

	protected boolean doFinish() {
		mFinished = true;
		return true;
	}
}
