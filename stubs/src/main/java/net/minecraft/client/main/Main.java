// Stand-in for the game's start (net.minecraft.client.main.Main), the host's part and no more: it registers the
// stand-in content, loads the mod as FML does, posts its events, opens a world with one op player and a zombie,
// and reads console lines (shared/standin.md), printing what the player would see. It computes no job's result.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.EntityModel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class Main {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Map<String, Integer> KEYS = Map.of("backspace", 259, "enter", 257, "escape", 256);
    private static final List<EquipmentSlot> EQUIPMENT = List.of(
            EquipmentSlot.OFFHAND, EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);

    private final PrintStream out;
    private final Minecraft minecraft;
    private final ServerPlayer player;
    private final LivingEntity zombie;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private int mouseX;
    private int mouseY;

    public static void main(String[] args) throws Exception {
        Main host = new Main(args, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            host.run(line);
        }
    }

    /** Options: {@code --without ars_nouveau}, {@code --gui-scale N}. One host a JVM: the game's state is static. */
    public Main(String[] args, PrintStream out) throws Exception {
        this.out = out;
        List<String> options = List.of(args);
        int without = options.indexOf("--without");
        int scale = options.indexOf("--gui-scale");
        URL toml = Main.class.getClassLoader().getResource(MODS_TOML);
        // Only the first modId after the first [[mods]] header is taken, by a regex, where FML
        // parses the whole TOML and can load several mods from one file.
        String modId = readModId(toml);

        Set<String> loaded = new LinkedHashSet<>(List.of("minecraft", "neoforge", modId, "ars_nouveau"));
        if (without >= 0) {
            loaded.remove(options.get(without + 1));
        }
        ModList.init(loaded);
        Language.load(loaded);
        Level level = new Level(StandInContent.register(loaded.contains("ars_nouveau")));

        IEventBus modBus = BusBuilder.builder().build();
        // Needs exactly an (IEventBus, ModContainer) constructor, where FML also accepts other
        // parameter lists, such as one taking a Dist or none.
        findModClass(toml, modId).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(modId));
        // Only common setup and payload registration reach the mod bus, where the game's loading
        // also posts registry, client setup and other lifecycle events.
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
        modBus.post(new RegisterPayloadHandlersEvent());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        // 854x480 is the game's default window size; the GUI scale defaults to 2 here, where the
        // game's option defaults to automatic.
        minecraft = new Minecraft(new Window(854, 480, scale >= 0 ? Integer.parseInt(options.get(scale + 1)) : 2), out);
        minecraft.level = level;
        player = new ServerPlayer(level, "Player");
        player.permissionLevel = 4;
        minecraft.player = player;
        zombie = new LivingEntity(level, "Zombie");
    }

    private static String readModId(URL toml) throws IOException {
        try (InputStream in = toml.openStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text.substring(text.indexOf("[[mods]]")));
            if (!m.find()) {
                throw new IllegalStateException("No modId in " + MODS_TOML);
            }
            return m.group(1);
        }
    }

    /** The class annotated {@code @Mod(modId)} among the classes beside the mods.toml. */
    private static Class<?> findModClass(URL toml, String modId) throws IOException, URISyntaxException, ClassNotFoundException {
        // FML finds @Mod classes through its annotation scan of the mod file; here each class file
        // under the folder holding META-INF is searched for the annotation's type descriptor, and
        // each hit is loaded without initialising and its value compared.
        Path root = Path.of(toml.toURI()).getParent().getParent();
        String marker = "Lnet/neoforged/fml/common/Mod;";
        List<Path> candidates = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                if (new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(marker)) {
                    candidates.add(file);
                }
            }
        }
        for (Path file : candidates) {
            String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
            Class<?> type = Class.forName(name, false, Main.class.getClassLoader());
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                return type;
            }
        }
        throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                // Runs at permission level 4 with no entity, as the game's server console does.
                case "server" -> command(line.trim().substring("server".length()).trim().replaceFirst("^/", ""), new CommandSourceStack(null, 4));
                case "op" -> player.permissionLevel = Integer.parseInt(words[1]);
                case "give" -> give(words);
                case "hold" -> player.getInventory().selected = Integer.parseInt(words[1]);
                case "equip" -> {
                    EquipmentSlot slot = EquipmentSlot.valueOf(words[1].toUpperCase(Locale.ROOT));
                    ItemStack held = player.getMainHandItem();
                    player.setItemSlot(EquipmentSlot.MAINHAND, player.getItemBySlot(slot));
                    player.setItemSlot(slot, held);
                }
                // Takes seconds and a level counted from 1, turned into ticks (times 20) and an
                // amplifier from 0, where the game's /effect command takes the amplifier directly.
                case "effect" -> player.addEffect(new MobEffectInstance(
                        BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse(words[1]))
                                .orElseThrow(() -> new IllegalArgumentException("Unknown effect " + words[1])),
                        Integer.parseInt(words[2]) * 20, words.length > 3 ? Integer.parseInt(words[3]) - 1 : 0));
                case "inv" -> inventory();
                case "tooltip" -> {
                    ItemStack held = player.getMainHandItem();
                    List<Component> lines = new ArrayList<>(held.getTooltipLines());
                    NeoForge.EVENT_BUS.post(new ItemTooltipEvent(held, lines));
                    lines.forEach(l -> out.println("[tooltip] " + l.getString()));
                }
                case "attack" -> {
                    player.attack(zombie);
                    out.println("[attack] Zombie health " + zombie.getHealth());
                }
                case "effects" -> {
                    effects(player);
                    effects(zombie);
                }
                case "tick" -> {
                    // Ticks only the player and the zombie, in that order, where the game ticks
                    // the whole level.
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        player.tick();
                        zombie.tick();
                    }
                }
                case "look" -> look();
                case "screen" -> frame();
                case "hover" -> {
                    mouseX = Integer.parseInt(words[1]);
                    mouseY = Integer.parseInt(words[2]);
                    frame();
                }
                case "click" -> {
                    Screen screen = screen();
                    mouseX = Integer.parseInt(words[1]);
                    mouseY = Integer.parseInt(words[2]);
                    int button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
                    // Press and release land at one point with no movement between, so no drag is
                    // ever sent.
                    screen.mouseClicked(mouseX, mouseY, button);
                    screen.mouseReleased(mouseX, mouseY, button);
                }
                case "scroll" -> screen().mouseScrolled(Integer.parseInt(words[1]), Integer.parseInt(words[2]), 0, Double.parseDouble(words[3]));
                case "type" -> {
                    Screen screen = screen();
                    line.trim().substring("type".length()).trim().chars().forEach(c -> screen.charTyped((char) c, 0));
                }
                case "key" -> screen().keyPressed(KEYS.get(words[1]), 0, 0);
                default -> {
                    if (!words[0].startsWith("/")) {
                        throw new IllegalArgumentException("Unknown console line: " + line);
                    }
                    command(line.trim().substring(1), new CommandSourceStack(player, player.permissionLevel));
                }
            }
        } catch (RuntimeException e) {
            out.println("[error] " + e);
        }
        // What the packets enqueued runs on each side's main thread before the next input.
        while (!PacketDistributor.CLIENT_THREAD.isEmpty() || !PacketDistributor.SERVER_THREAD.isEmpty()) {
            // Client tasks go first, all on this one thread, until both queues are empty, where
            // the game runs the two sides' queues on separate threads.
            Runnable task = PacketDistributor.CLIENT_THREAD.isEmpty() ? PacketDistributor.SERVER_THREAD.poll() : PacketDistributor.CLIENT_THREAD.poll();
            task.run();
        }
    }

    private void command(String command, CommandSourceStack source) {
        try {
            out.println("[result] " + dispatcher.execute(command, source));
        } catch (CommandSyntaxException e) {
            out.println("[error] " + e.getMessage());
        }
    }

    private void give(String[] words) {
        ResourceLocation id = ResourceLocation.parse(words[1]);
        if (!BuiltInRegistries.ITEM.containsKey(id)) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), words.length > 2 ? Integer.parseInt(words[2]) : 1);
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    private Screen screen() {
        if (minecraft.screen == null) {
            throw new IllegalStateException("No screen is open");
        }
        return minecraft.screen;
    }

    private static String describe(ItemStack stack) {
        StringBuilder sb = new StringBuilder(stack.toString());
        for (TypedDataComponent<?> component : stack.getComponents()) {
            sb.append("\n    ").append(component.type()).append(" = ").append(component.value());
        }
        return sb.toString();
    }

    private void inventory() {
        List<ItemStack> items = player.getInventory().items;
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) {
                out.println("[inv] slot " + i + ": " + describe(items.get(i)));
            }
        }
        for (EquipmentSlot slot : EQUIPMENT) {
            if (!player.getItemBySlot(slot).isEmpty()) {
                out.println("[inv] " + slot.name().toLowerCase(Locale.ROOT) + ": " + describe(player.getItemBySlot(slot)));
            }
        }
    }

    private void effects(LivingEntity entity) {
        if (entity.getActiveEffects().isEmpty()) {
            out.println("[effects] " + entity + ": none");
        }
        for (MobEffectInstance effect : entity.getActiveEffects()) {
            out.println("[effects] " + entity + ": " + effect.getEffect() + " level " + (effect.getAmplifier() + 1)
                    + ", " + effect.getDuration() + " ticks");
        }
    }

    /** Draws the player seen from outside: the render events are posted around drawing it and its armour. */
    private void look() {
        NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<ServerPlayer, EntityModel<ServerPlayer>>(player));
        out.println("[look] " + player);
        for (EquipmentSlot slot : EQUIPMENT.subList(1, EQUIPMENT.size())) {
            if (!player.getItemBySlot(slot).isEmpty()) {
                out.println("[look] " + slot.name().toLowerCase(Locale.ROOT) + ": " + player.getItemBySlot(slot).getItem());
            }
        }
        NeoForge.EVENT_BUS.post(new RenderLivingEvent.Post<ServerPlayer, EntityModel<ServerPlayer>>(player));
    }

    /** Draws one frame of the open screen and prints its record; fills side by side print as one run. */
    private void frame() {
        Screen screen = screen();
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, mouseX, mouseY, 0);
        out.println("[screen] " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
        GuiGraphics.Entry run = null;
        int runEnd = 0;
        for (GuiGraphics.Entry e : graphics.entries()) {
            if (run != null && e.kind().equals("fill") && e.x1() == runEnd && e.y1() == run.y1() && e.y2() == run.y2()) {
                runEnd = e.x2();
                continue;
            }
            if (run != null) {
                printFill(run, runEnd);
                run = null;
            }
            if (e.kind().equals("fill")) {
                run = e;
                runEnd = e.x2();
            } else if (e.kind().equals("widget")) {
                out.printf("[widget] %d,%d %dx%d centre %d,%d %s%n", e.x1(), e.y1(), e.x2() - e.x1(), e.y2() - e.y1(),
                        (e.x1() + e.x2()) / 2, (e.y1() + e.y2()) / 2, e.text());
            } else {
                out.printf("[%s] %d,%d \"%s\"%n", e.kind(), e.x1(), e.y1(), e.text());
            }
        }
        if (run != null) {
            printFill(run, runEnd);
        }
    }

    /** A run of fills side by side, as one line with the first one's colour. */
    private void printFill(GuiGraphics.Entry run, int runEnd) {
        out.printf("[fill] %d,%d %dx%d #%08X%n", run.x1(), run.y1(), runEnd - run.x1(), run.y2() - run.y1(), run.color());
    }
}
