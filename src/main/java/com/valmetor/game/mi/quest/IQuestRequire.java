/*
 * Requirement contract like a quest, but its check takes arbitrary objects rather than strings.
 */
package com.valmetor.game.mi.quest;

public interface IQuestRequire {

	public int getRequireType();

	public boolean isFinished();

	public boolean checkRequire(Object[] args);
}
