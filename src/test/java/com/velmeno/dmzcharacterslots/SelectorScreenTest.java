/*
 * Drives a booted host through chat commands, clicks, typing, keys and scrolling, then checks the
 * text dump that run returns for the character selector and its screens. Each test starts with
 * boot, whose first name comes out as the active character, and later steps act on what earlier
 * ones created, so the order of calls within a test matters. The preview test also checks that
 * drawing another character's card leaves the client player's race and the skin layer's preview
 * flag as they were.
 */
package com.velmeno.dmzcharacterslots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.client.render.layer.DMZSkinLayer;
import com.dragonminez.common.stats.StatsCapability;
import com.velmeno.dmzcharacterslots.client.ClientCharacterCache;
import com.velmeno.dmzcharacterslots.network.CharacterMeta;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** Jobs 9 and 10: the list, the selector and its screens, and opening it. */
class SelectorScreenTest extends HostTestBase {

    @Test
    void listCommandAndSelectorShowEachCharacter() throws Exception {
        boot("Goku", 0);
        // The list command prints one "- name (" line per character, so both the booted and the
        // created name must appear.
        String out = run("/dmzchar create Vegeta", "/dmzchar list");
        assertTrue(out.contains("- Goku (") && out.contains("- Vegeta ("), out);

        host.client.f_91080_.m_7379_();
        out = run("/dmzchar");
        // The active card shows its level, race and playtime under the name, and the next card's
        // name follows right after.
        assertTrue(out.contains("  Goku (active)\n  Lv. 1 human\n  Played: 0h 0m\n  Vegeta\n"), out);
    }

    @Test
    void selectorScreensCreateRenameSelectAndDelete() throws Exception {
        boot("Goku", 0, "vip");
        String out = run("click Create Character", "type Vegeta", "click Confirm");
        assertTrue(out.contains("  Vegeta\n  Lv. 1 human"), out);

        // Rename 2 targets the second card, the Vegeta just created, so Prince replaces that name.
        out = run("click Rename 2", "type Prince", "click Confirm");
        assertTrue(out.contains("  Prince\n"), out);

        // One click yields both the loading line and, once the switch is done, the list with
        // Prince marked active.
        out = run("click Select 2");
        assertTrue(out.contains("  Loading..."), out);
        assertTrue(out.contains("  Prince (active)"), out);

        // Names clash without regard to case: prince is refused because Prince exists, and the
        // message sits just above the widget row.
        out = run("click Create Character", "type prince", "click Confirm");
        assertTrue(out.contains("  You already have a character named prince.\n  widgets"), out);

        // Delete stays inactive until the acknowledgement is clicked, so this first Delete click
        // only leaves the dialog open.
        out = run("click Delete 1", "click Delete");
        assertTrue(out.contains("widgets: [I understand] [Delete (inactive)] [Cancel]"), out);
        // Deleting card 1 removes Goku, who is no longer active, while Prince, selected above,
        // stays.
        out = run("click I understand", "click Delete", "/dmzchar list");
        assertTrue(out.contains("- Prince (") && !out.contains("- Goku ("), out);
    }

    @Test
    void wheelAndScrollBarMoveByRowsWithinTheList() throws Exception {
        // Seven slots hold Goku plus the six names created below, one card more than the six the
        // view shows.
        writeConfig("{\"defaultMaxSlots\": 7}");
        boot("Goku", 0);
        for (String name : List.of("B", "C", "D", "E", "F", "G")) {
            run("/dmzchar create " + name);
        }
        // Three columns and two rows show: the seventh card is one row down.
        String out = run("key Escape", "key P");
        // After Escape and P reopen the selector at its top row, F is the last card in view and G
        // is hidden.
        assertTrue(out.contains("  F\n") && !out.contains("  G\n"), out);

        // Two wheel steps of -1 move the view by one row only: it shows D to G and not C, so
        // scrolling stops at the last row.
        out = run("scroll -1", "scroll -1", "screen");
        // Only the last dump is checked, since out also holds the views printed after each scroll
        // step.
        String lastView = out.substring(out.lastIndexOf("[screen]"));
        assertTrue(lastView.contains("  D\n") && lastView.contains("  G\n") && !lastView.contains("  C\n"), out);

        // Two steps up stop at the first row, just as the steps down stopped at the last.
        out = run("scroll 1", "scroll 1", "screen");
        assertTrue(out.contains("  Goku (active)") && !out.contains("  G\n"), out);
        // Clicking the scroll bar moves the view down to the row holding G, the same view the
        // wheel reached.
        out = run("click Scroll");
        assertTrue(out.contains("  G\n") && !out.contains("  C\n"), out);
    }

    @Test
    void cardsShowLevelRaceAndPlaytimeAndThePreviewLeavesThePlayerAsItWas() throws Exception {
        boot("Goku", 0);
        run("state");
        // The 3725 given here shows as "Played: 1h 2m": 3725 seconds are one hour, two minutes and
        // five seconds, and the seconds are left off.
        CharacterMeta namekian = new CharacterMeta(UUID.randomUUID(), "Piccolo", 0, 0, 3725, false,
                "namekian", 7, "warrior", "male", 1, 2, 3, 4, 5, 6, 0.5F, "head",
                "#00AA00", "#00FF00", "#00FF00", "#00FF00", "#000000", "#000000", "#FFFFFF");
        // Fills the client cache directly; the next screen dump draws Piccolo's card from it.
        ClientCharacterCache.update(List.of(namekian));
        String out = run("screen");
        assertTrue(out.contains("  Piccolo\n  Lv. 7 namekian\n  Played: 1h 2m\n"), out);
        // Drawing the namekian preview must not leave its race on the client player, which stays
        // human, nor leave the skin layer in preview mode.
        assertEquals("human", host.client.f_91074_.getCapability(StatsCapability.INSTANCE).getCharacter().getRaceName());
        assertFalse(DMZSkinLayer.PREVIEW_MODE);
    }

    @Test
    void openCommandAndKeyOpenTheSelectorAndAskForTheList() throws Exception {
        boot("Goku", 0);
        host.client.f_91080_.m_7379_();
        // Pressing P must open the selector with a list that already holds the Vegeta created just
        // before.
        assertTrue(run("/dmzchar create Vegeta", "key P").contains("  Vegeta\n"));

        host.client.f_91080_.m_7379_();
        // The bare command must likewise show the renamed card, so the list it shows is fetched
        // anew.
        assertTrue(run("/dmzchar rename Vegeta Prince", "/dmzchar").contains("  Prince\n"));
    }
}
