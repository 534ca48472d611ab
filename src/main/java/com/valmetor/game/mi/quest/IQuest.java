/*
 * Quest contract: a type code, a finished flag, and a check against string arguments.
 */
package com.valmetor.game.mi.quest;

public interface IQuest {

	public int getQuestType();

	public boolean isFinished();

	public boolean checkQuest(String[] args);
}
