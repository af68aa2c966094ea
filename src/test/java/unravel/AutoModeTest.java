/*
 * Drives Auto mode through its dialogs with the Ui helpers, which wait for each dialog by title
 * before acting, so the calls must follow the order in which the program shows them.
 */
package unravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Choice;

import org.junit.jupiter.api.Test;

class AutoModeTest
{
	void size(String s) throws Exception
	{
		// Takes the first Choice in the Cube Size dialog, whatever its name, and selects the size
		// on the event thread.
		Choice c = Ui.find(Ui.waitFor("Cube Size"), Choice.class, x -> true);
		Ui.onEdt(() -> c.select(s));
		Ui.click("Cube Size", "OK");
	}

	void setState() throws Exception
	{
		Ui.click("Cube State", "Set state");
		Ui.click("Cube State", "OK");
	}

	void exitInput(String option) throws Exception
	{
		Ui.click("Input Dialog", "Exit");
		Ui.click("Confirm message", "Yes");
		Ui.click("Select Exit Option", option);
	}

	/**
	 * Auto mode walks Cube Size, Cube State, the macro query and the Input dialog, and each exit
	 * choice leads where its label says.
	 */
	@Test
	void autoSequenceAndExitChoices() throws Exception
	{
		UrvApp ap = Ui.start();
		Ui.click("Select Mode of Program Operation", "Auto");
		size("3");
		setState();
		Ui.click("Macro Query Dialog", "No");
		Ui.type("Input Dialog", "U");
		Ui.click("Input Dialog", "OK");
		// One U turn moves the cube off the state just set, so the check reports false.
		assertFalse(ap.uf.csm.setStateCheck());
		exitInput("Cancel");
		exitInput("Initialise");
		Ui.click("Save Query", "No");
		assertEquals(3, ap.icubsz);
		setState();
		Ui.click("Macro Query Dialog", "No");
		exitInput("Begin");
		size("4");
		setState();
		Ui.click("Macro Query Dialog", "No");
		assertTrue(ap.uf.autoEnb);
		exitInput("Menu");
		// Gives the Menu click, which is handed to the event thread, time to clear autoEnb before
		// it is read.
		Thread.sleep(500);
		assertFalse(ap.uf.autoEnb);
		assertFalse(ap.uf.toolList[0].isSelected());
		assertEquals(4, ap.icubsz);
	}
}
