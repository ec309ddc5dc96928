/*
 * Handles the /namekian server command, which appoints, removes and reports the Patriarch and Kami
 * ranks kept in the BNRanks singleton. Execution lowercases the first argument and tests it
 * against each subcommand in a fixed order. The challenge and vote actions open to any player come
 * first, then manuscript delivery for the Patriarch or an operator, and only after that the
 * operator gate that guards everything else. Rank changes go through RankChange, while challenge,
 * voting and cooldown state are delegated to KamiChallenge, KamiWatch and SphereSummons. Tab
 * completion offers the subcommand names, yes/no for vote, and a server-supplied list for any
 * other second argument.
 */
package com.bn.command;

import JinRyuu.JRMCore.JRMCoreH;

import com.bn.item.BNItems;
import com.bn.rank.BNRanks;
import com.bn.rank.KamiChallenge;
import com.bn.rank.KamiWatch;
import com.bn.rank.RankChange;
import com.bn.rank.SphereSummons;
import com.bn.rank.WishUpgrades;

import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

/**
 * /namekian — gestión de los rangos Patriarca y Kami.
 *
 * <p>Subcomandos de gestión:
 * <ul>
 *   <li>/namekian setpatriarch &lt;jugador&gt; — nombra Patriarca (debe ser Namekiano)
 *   <li>/namekian setkami &lt;jugador&gt;     — nombra Kami (Namekiano, o con Manuscrito)
 *   <li>/namekian clearpatriarch / clearkami — destituye y resetea mejoras
 *   <li>/namekian rankinfo                    — muestra rangos y mejoras
 *   <li>/namekian resetcooldown               — resetea cooldowns de invocación, vigilancia y desafío
 *   <li>/namekian givemanuscript &lt;jugador&gt; — da el Manuscrito del Patriarca (Patriarca u operador)
 * </ul>
 */
public class CommandNamekian extends CommandBase {

    /**
     * Returns the literal command word; isOp reuses it as the name passed to the sender's
     * permission check.
     */
    @Override
    public String func_71517_b() {
        return "namekian";
    }

    /**
     * The same usage text is thrown as a WrongUsageException when the subcommand is missing or
     * unrecognized.
     */
    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/namekian <challengekami|vote <yes|no>|givemanuscript|setpatriarch|setkami|clearpatriarch|clearkami|rankinfo|resetcooldown> [args]";
    }

    /**
     * The value 2 matches the level that isOp passes to the sender's check.
     */
    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        // Cualquier jugador puede usarlo (challengekami); los subcomandos de
        // gestión se restringen a operadores en tiempo de ejecución.
        return true;
    }

    /**
     * Asks the sender whether it holds level 2 for this command's name. This gates all management
     * subcommands and is the fallback for givemanuscript when the sender is not the Patriarch.
     */
    private boolean isOp(ICommandSender sender) {
        return sender.func_70003_b(2, func_71517_b());
    }

    /**
     * Dispatches on args[0] lowercased, so subcommands match regardless of case. Each branch
     * returns or throws, so at most one runs, and the branch order decides which permission rule
     * applies.
     */
    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length < 1) {
            throw new WrongUsageException(func_71518_a(sender));
        }
        String sub = args[0].toLowerCase();
        BNRanks ranks = BNRanks.get();

        // ---------------- Desafío al Kami (cualquier jugador) ----------------
        if (sub.equals("challengekami")) {
            // Challenging needs a player entity, so console and other senders get a chat error
            // instead of an exception.
            if (!(sender instanceof EntityPlayerMP)) {
                sender.func_145747_a(new ChatComponentText("§cSolo un jugador puede desafiar al Kami."));
                return;
            }
            KamiChallenge.challenge((EntityPlayerMP) sender);
            return;
        }
        // /namekian vote <yes|no>
        if (sub.equals("vote")) {
            if (!(sender instanceof EntityPlayerMP)) {
                sender.func_145747_a(new ChatComponentText("§cSolo un jugador puede votar."));
                return;
            }
            // A missing choice and anything other than yes or no both throw the same usage error;
            // lowercasing lets YES or No count.
            if (args.length < 2) {
                throw new WrongUsageException("/namekian vote <yes|no>");
            }
            String choice = args[1].toLowerCase();
            if (!choice.equals("yes") && !choice.equals("no")) {
                throw new WrongUsageException("/namekian vote <yes|no>");
            }
            KamiChallenge.vote((EntityPlayerMP) sender, choice.equals("yes"));
            return;
        }
        // ---------------- givemanuscript ----------------
        // Lo puede usar el Patriarca o un operador.
        if (sub.equals("givemanuscript")) {
            // Only a player sender can count as Patriarch, so console and command blocks get
            // through only via isOp.
            boolean patriarchSender = sender instanceof EntityPlayerMP
                    && ranks.isPatriarch((EntityPlayerMP) sender);
            if (!patriarchSender && !isOp(sender)) {
                sender.func_145747_a(new ChatComponentText("§cSolo el Patriarca puede entregar el Manuscrito del Patriarca."));
                return;
            }
            if (args.length < 2) {
                throw new WrongUsageException("/namekian givemanuscript <jugador>");
            }
            // Resolves the named receiver to an EntityPlayerMP. The permission check above runs
            // first, so unauthorized senders never reach this lookup.
            EntityPlayerMP receiver = func_82359_c(sender, args[1]);
            ItemStack manuscript = new ItemStack(BNItems.manuscript);
            // When the inventory add reports failure, the same stack is passed to the receiver's
            // func_71019_a rather than discarded.
            if (!receiver.field_71071_by.func_70441_a(manuscript)) {
                receiver.func_71019_a(manuscript, false);
            }
            // Runs on the receiver whether or not the inventory add succeeded.
            receiver.field_71069_bz.func_75142_b();
            sender.func_145747_a(new ChatComponentText("§2Manuscrito del Patriarca entregado a §a" + receiver.func_70005_c_() + "§2."));
            receiver.func_145747_a(new ChatComponentText("§2El Patriarca te confía un §aManuscrito§2: estúdialo (click derecho) para poder ser Kami."));
            return;
        }

        // El resto de subcomandos requieren operador.
        if (!isOp(sender)) {
            sender.func_145747_a(new ChatComponentText("§cSolo los operadores pueden usar ese subcomando."));
            return;
        }

        // Reached only by operators. An empty holder name means the rank is vacant and prints as
        // (nadie); an active grace period replaces that with the grace name and the remaining
        // time.
        if (sub.equals("rankinfo")) {
            // Si un rol está en periodo de gracia (muerte) se muestra como SUSPENDIDO.
            String p = ranks.getPatriarch().length() > 0 ? ranks.getPatriarch() : "§7(nadie)§r";
            String k = ranks.getKami().length() > 0 ? ranks.getKami() : "§7(nadie)§r";
            if (ranks.isPatriarchGraceActive()) {
                // Remaining time is the deadline minus now. For example, a deadline 90000 ms ahead
                // passes 90000 to formatTime, while a deadline already past prints 0s even though
                // the grace flag is still set.
                long left = ranks.getPatriarchGraceDeadline() - System.currentTimeMillis();
                p = ranks.getPatriarchGraceName() + " §c(SUSPENDIDO, muerto; renombrar en "
                        + (left > 0 ? SphereSummons.formatTime(left) : "0s") + ")§a";
            }
            if (ranks.isKamiGraceActive()) {
                long left = ranks.getKamiGraceDeadline() - System.currentTimeMillis();
                k = ranks.getKamiGraceName() + " §c(SUSPENDIDO, muerto; resucitar en "
                        + (left > 0 ? SphereSummons.formatTime(left) : "0s") + ")§a";
            }
            sender.func_145747_a(new ChatComponentText("§2Patriarca: §a" + p));
            sender.func_145747_a(new ChatComponentText("§2Kami (Guardián de la Tierra): §a" + k));
            // Stored levels are clamped before they are printed and before they look up wish
            // counts and quality multipliers, so the printed level is the one the lookups used.
            int scl = SphereSummons.clamp(ranks.getShenronCountLevel());
            int sql = SphereSummons.clamp(ranks.getShenronQualityLevel());
            int pcl = SphereSummons.clamp(ranks.getPorungaCountLevel());
            int pql = SphereSummons.clamp(ranks.getPorungaQualityLevel());
            sender.func_145747_a(new ChatComponentText("§2Shenron (Kami): cantidad nivel §a" + scl + "§2 ("
                    + WishUpgrades.shenronWishes(scl) + " deseos), calidad nivel §a" + sql + "§2 (ítems ×"
                    + WishUpgrades.qualityMultiplier(sql) + ")."));
            sender.func_145747_a(new ChatComponentText("§2Porunga (Patriarca): cantidad nivel §a" + pcl + "§2 ("
                    + WishUpgrades.porungaWishes(pcl) + " deseos), calidad nivel §a" + pql + "§2 (ítems ×"
                    + WishUpgrades.qualityMultiplier(pql) + ")."));
            // Shows the current blessed count against getBlessMaxLevel, plus the multiplier; an
            // empty list prints (nadie) instead of [].
            List<String> blessed = ranks.getBlessed();
            sender.func_145747_a(new ChatComponentText("§2Bendecidos (" + blessed.size() + "/" + ranks.getBlessMaxLevel()
                    + ", ×" + ranks.getBlessMultiplier() + "): §a" + (blessed.isEmpty() ? "§7(nadie)" : blessed.toString())));
            sender.func_145747_a(new ChatComponentText("§2Detección del Kami: nivel §a" + ranks.getKamiDetectLevel()
                    + "§2 (percibe ki ≥ " + KamiWatch.kiThresholdPercent(ranks.getKamiDetectLevel()) + "%)."));
            return;
        }

        if (sub.equals("resetcooldown")) {
            // Zeroes both sphere-summon timestamps and also clears the watch and challenge
            // cooldowns held by KamiWatch and KamiChallenge.
            ranks.setPatriarchLastSummon(0);
            ranks.setKamiLastSummon(0);
            KamiWatch.clearCooldowns();
            KamiChallenge.clearCooldown();
            sender.func_145747_a(new ChatComponentText("§2Cooldowns reseteados: invocación de esferas, vigilancia (Kami) y desafío."));
            return;
        }

        // ---------------- Destituciones ----------------
        // /namekian clearpatriarch — quita el Patriarca (no hace falta jugador online) y
        // resetea sus mejoras.
        if (sub.equals("clearpatriarch")) {
            // The old name is captured before changePatriarch("") runs, so the message can name
            // who was removed; an empty old name reports that there was none. Only stored names
            // are used, so the removed player need not be online.
            String old = ranks.getPatriarch();
            RankChange.changePatriarch("");
            sender.func_145747_a(new ChatComponentText(old.length() > 0
                    ? "§2" + old + " ya no es Patriarca (mejoras de Porunga y bendición reseteadas)."
                    : "§7No había Patriarca."));
            return;
        }
        if (sub.equals("clearkami")) {
            // Mirrors clearpatriarch: the Kami name is read before changeKami("") so the reply can
            // name the previous holder.
            String old = ranks.getKami();
            RankChange.changeKami("");
            sender.func_145747_a(new ChatComponentText(old.length() > 0
                    ? "§2" + old + " ya no es Kami (mejoras de Shenron y detección reseteadas)."
                    : "§7No había Kami."));
            return;
        }

        // Only setpatriarch and setkami remain valid from here, and both need a player name. An
        // unrecognized subcommand with fewer than two arguments fails here with the general usage;
        // with two or more, it resolves the player before reaching the final else.
        if (args.length < 2) {
            throw new WrongUsageException(func_71518_a(sender));
        }
        EntityPlayerMP target = func_82359_c(sender, args[1]);

        // ---------------- setpatriarch / setkami ----------------
        if (sub.equals("setpatriarch")) {
            // Race is read from the target's jrmcRace byte through JRMCoreH.
            if (!JRMCoreH.isRaceNamekian(JRMCoreH.getByte(target, "jrmcRace"))) {
                sender.func_145747_a(new ChatComponentText("§c" + target.func_70005_c_() + " no es Namekiano: el Patriarca debe serlo."));
                return;
            }
            // One player cannot hold both ranks. Names compare case-insensitively, and the
            // operator must clear the Kami first.
            if (ranks.getKami().equalsIgnoreCase(target.func_70005_c_())) {
                sender.func_145747_a(new ChatComponentText("§c" + target.func_70005_c_()
                        + " es el Kami actual: no puede ser también Patriarca. Usa /namekian clearkami primero."));
                return;
            }
            String old = ranks.getPatriarch();
            // Renombrar a tiempo: si era el Patriarca suspendido antes de que venciera el
            // plazo, conserva todas sus mejoras.
            boolean revived = ranks.isPatriarchGraceActive()
                    && ranks.getPatriarchGraceName().equalsIgnoreCase(target.func_70005_c_());
            // revived is computed before changePatriarch, so it reflects the grace state as it
            // stood before the rename. The boolean returned by the change only affects the
            // replacement message.
            boolean reset = RankChange.changePatriarch(target.func_70005_c_());
            if (revived) {
                sender.func_145747_a(new ChatComponentText("§2§a" + target.func_70005_c_()
                        + "§2 ha sido renombrado Patriarca a tiempo: §aconserva todas sus mejoras§2."));
                target.func_145747_a(new ChatComponentText("§2Has sido renombrado §aPatriarca§2 antes de que "
                        + "venciera tu plazo: conservas todos tus poderes."));
            } else {
                // The replacement clause appears only when a different, non-empty holder existed.
                // For example, an old holder "Abc" and a target "abc" compare equal, so the clause
                // is omitted.
                sender.func_145747_a(new ChatComponentText("§2Nuevo Patriarca: §a" + target.func_70005_c_()
                        + (old.length() > 0 && !old.equalsIgnoreCase(target.func_70005_c_())
                        ? "§2 (sustituye a " + old + (reset ? "; mejoras de Porunga y bendición reseteadas" : "") + ")" : "")));
                target.func_145747_a(new ChatComponentText("§2Has sido nombrado §aPatriarca§2 de los Namekianos."));
            }
        } else if (sub.equals("setkami")) {
            // Kami: debe ser Namekiano, o haber recibido el Manuscrito del Patriarca.
            boolean namekian = JRMCoreH.isRaceNamekian(JRMCoreH.getByte(target, "jrmcRace"));
            // Either the Namekian race or a manuscript value equal to 1 in the target's data
            // qualifies; any other value counts as not having the manuscript.
            boolean hasManuscript = JRMCoreH.getInt(target, BNRanks.NBT_MANUSCRIPT) == 1;
            if (!namekian && !hasManuscript) {
                sender.func_145747_a(new ChatComponentText("§c" + target.func_70005_c_() + " no es Namekiano y no ha recibido el Manuscrito del Patriarca. (Pruebas: /namekian givemanuscript " + target.func_70005_c_() + ")"));
                return;
            }
            // Mirror of the setpatriarch check: the current Patriarch, matched case-insensitively,
            // must be cleared before becoming Kami.
            if (ranks.getPatriarch().equalsIgnoreCase(target.func_70005_c_())) {
                sender.func_145747_a(new ChatComponentText("§c" + target.func_70005_c_()
                        + " es el Patriarca actual: no puede ser también Kami. Usa /namekian clearpatriarch primero."));
                return;
            }
            // Cambiar el Kami puede resetear las mejoras de Shenron y la detección.
            String old = ranks.getKami();
            // Unlike setpatriarch, there is no grace-revival branch here; the returned reset flag
            // only changes the wording of the reply.
            boolean reset = RankChange.changeKami(target.func_70005_c_());
            sender.func_145747_a(new ChatComponentText("§2Nuevo Kami: §a" + target.func_70005_c_()
                    + (old.length() > 0 && !old.equalsIgnoreCase(target.func_70005_c_())
                    ? "§2 (sustituye a " + old + (reset ? "; mejoras de Shenron y detección reseteadas" : "") + ")" : "")));
            target.func_145747_a(new ChatComponentText("§2Has sido nombrado §aGuardián de la Tierra (Kami)§2."));
        } else {
            throw new WrongUsageException(func_71518_a(sender));
        }
    }

    @Override
    public List func_71516_a(ICommandSender sender, String[] args) {
        // The first argument completes to the subcommand names. A second argument completes to
        // yes/no after vote, and otherwise to the array returned by the server instance.
        if (args.length == 1) {
            return func_71530_a(args, new String[]{"challengekami", "vote", "givemanuscript", "setpatriarch", "setkami", "clearpatriarch", "clearkami", "rankinfo", "resetcooldown"});
        } else if (args.length == 2 && args[0].equalsIgnoreCase("vote")) {
            return func_71530_a(args, new String[]{"yes", "no"});
        } else if (args.length == 2) {
            return func_71530_a(args, MinecraftServer.func_71276_C().func_71213_z());
        }
        // Arguments beyond the second get null rather than an empty list.
        return null;
    }
}
