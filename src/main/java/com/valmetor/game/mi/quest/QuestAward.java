/*
 * Holds an award type code and its string parameter, both fixed at construction since the class
 * has no setters.
 */
package com.valmetor.game.mi.quest;

public class QuestAward {

	/**
	 * 奖励类型
	 */
	private int mAwardType;

	/**
	 * 奖励参数
	 */
	private String mAwardValue;

	public QuestAward(int awardType, String awardValue) {
		mAwardType = awardType;
		mAwardValue = awardValue;
	}

	public int getAwardType() {
		return mAwardType;
	}

	public String getAwardValue() {
		return mAwardValue;
	}
}
