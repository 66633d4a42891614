// Stand-in for Minecraft's ItemStack: an item, a count and the components set on it.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
	/** Item id, count and the persistent components, by their codecs. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static final Codec<ItemStack> CODEC = Codec.of(stack -> {
		JsonObject json = new JsonObject();
		json.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
		json.addProperty("count", stack.count);
		JsonObject components = new JsonObject();
		stack.components.forEach((type, value) -> {
			if (type.codec() != null) components.add(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), ((Codec) type.codec()).encode(value));
		});
		json.add("components", components);
		return json;
	}, json -> {
		JsonObject object = json.getAsJsonObject();
		ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(object.get("id").getAsString())), object.get("count").getAsInt());
		object.getAsJsonObject("components").entrySet().forEach(e -> {
			DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(e.getKey()));
			stack.components.put(type, type.codec().decode(e.getValue()));
		});
		return stack;
	});

	@Nullable
	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(@Nullable ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public boolean isEmpty() {
		return item == null || item == Items.AIR || count <= 0;
	}

	public boolean is(Item other) {
		return getItem() == other;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void shrink(int amount) {
		count -= amount;
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		return (T) components.get(type);
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<T> type, @Nullable T value) {
		return (T) (value == null ? components.remove(type) : components.put(type, value));
	}

	public DataComponentPatch getComponentsPatch() {
		return new DataComponentPatch(Map.copyOf(components));
	}

	public void applyComponents(DataComponentPatch patch) {
		components.putAll(patch.values());
	}

	public ItemStack copy() {
		if (isEmpty()) return EMPTY;
		ItemStack copy = new ItemStack(item, count);
		copy.components.putAll(components);
		return copy;
	}

	/** The copy the client gets: only the components that have a network codec go over. */
	public ItemStack copyForClient() {
		ItemStack copy = copy();
		copy.components.keySet().removeIf(type -> type.streamCodec() == null);
		return copy;
	}

	public static boolean matches(ItemStack a, ItemStack b) {
		return a.getItem() == b.getItem() && a.getCount() == b.getCount() && Objects.equals(a.components, b.components);
	}

	public InteractionResult useOn(UseOnContext context) {
		return getItem().useOn(context);
	}

	public Component getHoverName() {
		// Ignores any custom name on the stack, which the game's hover name shows first.
		return getItem().getName(this);
	}

	/** The name, then the lines the item adds. */
	public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
		// Gives only the name and the item's own lines, using the default TooltipDisplay rather
		// than the stack's, whereas the game's list also adds lines from components such as
		// enchantments and attribute modifiers.
		List<Component> lines = new ArrayList<>();
		lines.add(getHoverName());
		getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
		return lines;
	}

	@Override
	public String toString() {
		return getCount() + " " + getItem();
	}
}
