package com.bn;

import java.io.File;
import java.util.Collections;

import net.minecraft.launchwrapper.Launch;

import org.junit.runners.BlockJUnit4ClassRunner;

/** Runs a test class inside a fresh game class loader, with the mod jar's coremod applied, as the start does. */
public class GameRunner extends BlockJUnit4ClassRunner {
    public GameRunner(Class<?> testClass) throws Exception {
        super(gameLoader().loadClass(testClass.getName()));
    }

    /** A fresh game class loader over the mod jar: a new process, as far as the game and the mod can tell. */
    static ClassLoader gameLoader() throws Exception {
        return Launch.newLoader(Collections.singletonList(new File(System.getProperty("bn.modJar"))));
    }
}
