package net.minecraft.entity.player;

import cpw.mods.fml.common.network.IGuiHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.FoodStats;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityInteractEvent;

/** Stand-in of the host (Minecraft + Forge): a player, with inventory, food, creative flag and persisted data. */
public abstract class EntityPlayer extends EntityLivingBase implements ICommandSender {

    private final String name;
    public final InventoryPlayer field_71071_by = new InventoryPlayer();
    public final Container field_71069_bz = new Container();
    private final FoodStats foodStats = new FoodStats();
    public boolean creative;
    private NBTTagCompound entityData = new NBTTagCompound();

    public EntityPlayer(World world, String name) {
        super(world);
        this.name = name;
    }

    @Override
    public String func_70005_c_() {
        return name;
    }

    public FoodStats func_71024_bL() {
        return foodStats;
    }

    /** Forge's per-entity data, saved with the player (where JRMCore keeps its values). */
    public NBTTagCompound getEntityData() {
        return entityData;
    }

    public void setEntityData(NBTTagCompound data) {
        entityData = data;
    }

    /** Opens a mod's screen; on the client, the one that the mod's gui handler gives for the id. */
    public void openGui(Object mod, int id, World world, int x, int y, int z) {
        if (world.field_72995_K && mod instanceof IGuiHandler) {
            Minecraft.func_71410_x().func_147108_a((GuiScreen) ((IGuiHandler) mod).getClientGuiElement(id, this, world, x, y, z));
        }
    }

    /** Drops the stack at the player's feet. */
    public EntityItem func_71019_a(ItemStack stack, boolean randomly) {
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u, field_70161_v, stack);
        field_70170_p.func_72838_d(item);
        return item;
    }

    /** Right-click on an entity: Forge's event first; the entity reacts only if nobody cancelled it. */
    public boolean interactWith(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new EntityInteractEvent(this, target))) return false;
        return target.interactFirst(this);
    }

    /** Uses the held item, as a right-click in the air does. */
    public void useHeldItem() {
        ItemStack held = field_71071_by.func_70448_g();
        if (held == null) return;
        ItemStack result = held.func_77973_b().func_77659_a(held, field_70170_p, this);
        int slot = field_71071_by.field_70461_c;
        field_71071_by.field_70462_a[slot] = result == null || result.field_77994_a <= 0 ? null : result;
    }
}
