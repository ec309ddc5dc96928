/*
 * Patches JRMCoreH as it loads so the int returned by one getPlayerAttribute overload first passes
 * through BNHooks.bless. transform filters by class name and passes the bytes to
 * patchPlayerAttribute, which edits a tree copy and writes it back. If patching fails, the
 * unmodified bytes are returned.
 */
package com.bn.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public class BNClassTransformer implements IClassTransformer {

    /**
     * Dotted form, matched against the names the loader passes in; HOOKS uses the slash-separated
     * internal form that INVOKESTATIC needs.
     */
    private static final String JRMCH = "JinRyuu.JRMCore.JRMCoreH";
    private static final String HOOKS = "com/bn/asm/BNHooks";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (basicClass == null) return null;
        if (!JRMCH.equals(transformedName) && !JRMCH.equals(name)) return basicClass;
        return patchPlayerAttribute(basicClass);
    }

    private byte[] patchPlayerAttribute(byte[] basicClass) {
        try {
            ClassReader cr = new ClassReader(basicClass);
            ClassNode cn = new ClassNode();
            cr.accept(cn, 0);

            int n = 0;
            for (MethodNode m : cn.methods) {
                if (!"getPlayerAttribute".equals(m.name)) continue;
                Type[] args = Type.getArgumentTypes(m.desc);
                // Only the overload with 19 parameters whose first is an object type is patched.
                if (args.length != 19 || args[0].getSort() != Type.OBJECT) continue;

                // Before every IRETURN: value = BNHooks.bless(value, player, atr, powerType)
                AbstractInsnNode insn = m.instructions.getFirst();
                while (insn != null) {
                    // At IRETURN the returned int is on top of the stack. Pushing three more
                    // arguments and calling bless(int, Object, int, int) consumes it and leaves
                    // the adjusted int for IRETURN.
                    if (insn.getOpcode() == Opcodes.IRETURN) {
                        InsnList il = new InsnList();
                        il.add(new VarInsnNode(Opcodes.ALOAD, 0));           // player
                        il.add(new VarInsnNode(Opcodes.ILOAD, 2));           // atr index
                        il.add(new VarInsnNode(Opcodes.ILOAD, 15));          // powerType
                        il.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS,
                                "bless", "(ILjava/lang/Object;II)I", false));
                        m.instructions.insertBefore(insn, il);
                        n++;
                    }
                    // Inserted nodes sit before insn, so advancing from insn never revisits them.
                    insn = insn.getNext();
                }
            }
            System.out.println("[BNK ASM] JRMCoreH: bless(getPlayerAttribute)=" + n);
            // COMPUTE_MAXS recomputes the max stack size, which the three extra pushes can raise.
            ClassWriter cw = new ClassWriter(cr, ClassWriter.COMPUTE_MAXS);
            cn.accept(cw);
            return cw.toByteArray();
        } catch (Throwable t) {
            System.out.println("[BNK ASM] ERROR parcheando JRMCoreH, clase intacta: " + t);
            t.printStackTrace();
            return basicClass;
        }
    }
}
