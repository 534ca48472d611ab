/*
 * Checks that a harvest quest takes its type from params[0], finishes only when checkQuest gets
 * its own resource type "3", and rejects null or empty params.
 */
package com.valmetor.game.mi.quest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuestHarvestResourceTest {

	@Test
	public void finishesOnAHarvestOfItsOwnType() {
		IQuest quest = new QuestHarvestResource();
		assertTrue(((QuestHarvestResource) quest).init(new Object[] { 12, "3" }));
		assertEquals(12, quest.getQuestType());

		// A harvest of another type, "0", leaves the quest unfinished.
		assertFalse(quest.checkQuest(new String[] { "0" }));
		assertFalse(quest.isFinished());
		assertTrue(quest.checkQuest(new String[] { "3" }));
		assertTrue(quest.isFinished());

		assertFalse(new QuestHarvestResource().init(new Object[0]));
		assertFalse(new QuestHarvestResource().init(null));
	}
}
