package com.bn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import net.minecraft.client.main.Main;
import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;

/** The game loaded once per test class (through the start's console); every test gets a fresh world. */
@RunWith(GameRunner.class)
public abstract class GameTest {

    protected static Main game;
    protected static File dir;
    private int mark;

    @BeforeClass
    public static void loadGame() throws Exception {
        dir = Files.createTempDirectory("bn-game").toFile();
        game = new Main(dir);
    }

    @Before
    public void freshWorld() throws Exception {
        game.stopServer();
        delete(new File(dir, "saves"));
        game.startServer();
        mark = Main.LOG.size();
    }

    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    /** Console lines, as typed at the start; none may fail. */
    protected void run(String... lines) {
        for (String line : lines) {
            game.exec(line);
            String last = Main.LOG.get(Main.LOG.size() - 1);
            assertFalse(last, last.startsWith("Error: "));
        }
    }

    /** What the console printed since the test began (or since the last forget()). */
    protected String out() {
        return String.join("\n", Main.LOG.subList(mark, Main.LOG.size()));
    }

    protected void forget() {
        mark = Main.LOG.size();
    }

    protected void assertOut(String expected) {
        assertTrue("falta \"" + expected + "\" en:\n" + out(), out().contains(expected));
    }

    protected void assertNotOut(String unexpected) {
        assertFalse("sobra \"" + unexpected + "\" en:\n" + out(), out().contains(unexpected));
    }

    protected EntityPlayerMP player(String name) {
        return game.player(name);
    }
}
