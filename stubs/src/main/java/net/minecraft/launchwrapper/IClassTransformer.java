package net.minecraft.launchwrapper;

/** Stand-in of the host (LaunchWrapper): a transformer applied to each class as it is loaded. */
public interface IClassTransformer {
    byte[] transform(String name, String transformedName, byte[] basicClass);
}
