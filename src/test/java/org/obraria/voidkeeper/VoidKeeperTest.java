/*
 * Runs the stub server on scripted console lines and checks the printed output. It checks that the
 * plugin keeps a player's items and XP only on a death below the world floor, that each part can
 * be toggled, and that bad or unpermitted command input is rejected. Each check starts a fresh
 * server whose input ends with the script.
 */
package org.obraria.voidkeeper;

import static org.junit.Assert.assertTrue;

import java.io.*;
import org.bukkit.Server;
import org.junit.Test;

public class VoidKeeperTest {
    // Each text must follow, in order, in what the server prints.
    private static void check(String lines, String... expected) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(lines.getBytes()));
        System.setOut(new PrintStream(out));
        Server.main(null);
        // Each search starts where the last match began, so a text that appears only before an
        // earlier match fails the test.
        int at = 0;
        for (String text : expected) {
            at = out.toString().indexOf(text, at);
            assertTrue(out + "lacks " + text, at >= 0);
        }
    }

    @Test
    public void keepsInventoryAndXpOnlyOnVoidDeath() throws Exception {
        // A death at -65 is one block under the -64 floor, so the items and XP stay with the
        // player; a death at exactly -64 drops the dirt and resets the level to 0.
        check("give steve dirt 3\nxp steve 7 0.5\ndie steve -65\ndie steve -64",
                "Dropped []; level 7, progress 0.5, holds [3 dirt]", "Dropped [3 dirt]; level 0,");
    }

    @Test
    public void togglesEachPartAndShowsThem() throws Exception {
        // With XP off, the -65 death resets the level but keeps the items. With inventory also
        // off, the items drop. "inv" and "inventory" both toggle the same part, so inventory is
        // back on before the whole plugin is switched off and the last death drops again.
        check("give steve dirt 3\nxp steve 7 0.5\nvoidkeep toggle xp\ndie steve -65\nvoidkeep toggle inv\ndie steve -65\n"
                + "voidkeep toggle inventory\nvoidkeep toggle plugin\ngive steve dirt 3\ndie steve -65\nvoidkeep status",
                "XP saving is now disabled.", "level 0, progress 0.0, holds [3 dirt]", "Inventory saving is now disabled.",
                "Dropped [3 dirt]", "plugin is now disabled.", "Dropped [3 dirt]",
                "Plugin: Disabled", "Inventory Saving: Enabled", "XP Saving: Disabled");
    }

    @Test
    public void guardsTheCommand() throws Exception {
        // Only the first line comes from player steve, whose permission check fails; the final
        // status proves the refused toggle changed nothing.
        check("steve /voidkeep toggle xp\nvoidkeep\nvoidkeep toggle\nvoidkeep toggle fly\nvoidkeep fly\nkeep\nvoidkeep status",
                "You do not have", "Usage: /voidkeep <", "Usage: /voidkeep toggle", "Unknown toggle",
                "Unknown sub", "Unknown command", "XP Saving: Enabled");
    }
}
