/*
 * Builds the game in a fixed order: paths, LuckPermsStandIn, the mod with its setup and
 * key-mapping events, and only then the server, client, storage, commands and login, so the mod's
 * subscribers are registered before any server event is posted. A reader thread queues lines from
 * standard input, and the main loop handles each line, ticks roughly every 50 ms, and lets ten
 * ticks pass before it takes the next line. All printing goes into one buffer that drain empties.
 * report adds the player's chat and then clears it, and adds the rendered screen only when its
 * text differs from the last one shown.
 */
package examplehost;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.server.storage.StorageManager;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.advancements.Advancement;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The example host: does Forge's and the game's part so the mod runs from a console. It loads the
 * mod as Forge does, runs an integrated server and client in one process as single-player does,
 * logs one player in, and reads lines from standard input: commands and a few verbs that stand
 * for the game (see README).
 */
public final class ExampleHost {
    public static final int GUI_WIDTH = 960;
    public static final int GUI_HEIGHT = 540;
    private static final int SETTLE_TICKS = 10;

    public final MinecraftServer server;
    public final Minecraft client;
    public final ServerPlayer player;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    private final StringBuilder output = new StringBuilder();
    private String shownScreen = "[screen] none";

    /** Loads the mod, starts the server in gameDir/world and logs the player in. */
    public ExampleHost(Path gameDir, String name, int opLevel, Set<String> groups) throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        LuckPermsStandIn.register(groups);
        IEventBus modBus = new EventBus();
        loadMod(modBus);
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));

        server = new MinecraftServer(gameDir.resolve("world"));
        client = new Minecraft(GUI_WIDTH, GUI_HEIGHT, server);
        StorageManager.init();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));

        // The offline UUID, as an offline server derives it: the same name is the same account.
        GameProfile profile = new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        player = new ServerPlayer(server, server.m_129783_(), profile);
        // The permission level is set on the player directly, whereas the game reads it from the
        // server's operator list.
        player.permissionLevel = opLevel;
        client.f_91074_ = new LocalPlayer(new Level(true), profile);
        server.m_6846_().m_11314_().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        report();
    }

    /**
     * Finds the @Mod class among the classes beside the mod's mods.toml, constructs it inside the
     * loading context, and registers the event subscribers of its mod id on their bus and side.
     */
    private static void loadMod(IEventBus modBus) throws Exception {
        ClassLoader loader = ExampleHost.class.getClassLoader();
        Path root = Path.of(loader.getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String className = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(className.substring(0, className.length() - 6), false, loader));
            }
        }
        // Only the first @Mod class the file walk meets is loaded, whereas Forge loads every mod
        // it finds.
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst().orElseThrow();
        String modId = modClass.getAnnotation(Mod.class).value();
        Language.load(modId);
        new FMLJavaModLoadingContext(modBus);
        modClass.getConstructor().newInstance();
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)
                    && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
    }

    /** One game tick: the server's, then the client's, each running the work queued for it. */
    public void tick() {
        // Server and client tick one after the other on this one thread, whereas the game runs the
        // integrated server on a thread of its own.
        server.runAllTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        client.runAllTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (client.f_91080_ != null) {
            client.f_91080_.m_86600_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        report();
    }

    /** Handles one input line, lets the game settle for a few ticks, and returns what it printed. */
    public String run(String line) throws InterruptedException {
        handle(line);
        for (int i = 0; i < SETTLE_TICKS; i++) {
            tick();
        }
        return drain();
    }

    public String drain() {
        String printed = output.toString();
        output.setLength(0);
        return printed;
    }

    private void print(String line) {
        output.append(line).append(System.lineSeparator());
    }

    private void handle(String line) throws InterruptedException {
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), player.createCommandSourceStack());
            } catch (CommandSyntaxException e) {
                print("[error] " + e.getMessage());
            }
            report();
            return;
        }
        String[] words = line.trim().split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        Screen screen = client.f_91080_;
        switch (words[0]) {
            case "key" -> {
                if (!arg.equalsIgnoreCase("Escape")) {
                    // Only the first character picks the key, and it is compared as an uppercase
                    // character with the key code, as GLFW numbers letters (key g gives 71); the
                    // game gets presses from the window instead.
                    keyMappings.stream().filter(k -> k.getKeyCode() == arg.toUpperCase().charAt(0))
                            .forEach(KeyMapping::click);
                } else if (screen != null && screen.m_7043_()) {
                    screen.m_7379_(); // the game closes a screen on Escape when it allows it
                }
            }
            case "click" -> click(screen, arg);
            case "type" -> {
                if (screen != null && screen.getFocused() instanceof EditBox box) {
                    // The field is emptied and the whole text goes in at once, whereas typing in
                    // the game sends one character at a time at the cursor.
                    box.m_94144_("");
                    box.insertText(arg);
                } else {
                    print("[error] no text field has the focus");
                }
            }
            case "scroll" -> {
                if (screen != null) {
                    screen.m_6050_(GUI_WIDTH / 2.0, GUI_HEIGHT / 2.0, Double.parseDouble(arg));
                }
            }
            case "screen" -> print(renderScreen());
            case "play" -> play(arg.split("\\s+"));
            case "state" -> printState();
            case "wait" -> {
                for (int i = 0; i < 20 * Integer.parseInt(arg); i++) {
                    Thread.sleep(50);
                    tick();
                }
            }
            default -> print("[error] unknown verb: " + words[0]);
        }
        report();
    }

    /** Clicks the n-th widget (1 by default) whose label is the given text, in its middle. */
    private void click(Screen screen, String arg) {
        String[] parts = arg.split("\\s+");
        boolean numbered = parts.length > 1 && parts[parts.length - 1].matches("\\d+");
        String label = numbered ? arg.substring(0, arg.lastIndexOf(' ')) : arg;
        int nth = numbered ? Integer.parseInt(parts[parts.length - 1]) : 1;
        List<AbstractWidget> matches = screen == null ? List.of() : screen.children().stream()
                .filter(w -> w.m_6035_().getString().equals(label)).toList();
        if (matches.size() < nth) {
            print("[error] no widget labelled " + label);
            return;
        }
        AbstractWidget widget = matches.get(nth - 1);
        screen.m_6375_(widget.m_252754_() + widget.m_5711_() / 2.0, widget.m_252907_() + widget.m_93694_() / 2.0, 0);
    }

    /** Changes a part of the player's state that a character carries. */
    private void play(String[] args) {
        StatsData stats = player.getCapability(StatsCapability.INSTANCE);
        switch (args[0]) {
            case "item" -> player.m_150109_().add(args[1] + " x" + (args.length > 2 ? args[2] : "1"));
            case "health" -> player.m_21153_(Float.parseFloat(args[1]));
            case "xp" -> player.experienceLevel = Integer.parseInt(args[1]);
            case "race" -> stats.getCharacter().setRace(args[1]);
            case "level" -> stats.setLevel(Integer.parseInt(args[1]));
            case "advancement" -> {
                Advancement advancement = server.m_129889_().get(ResourceLocation.fromNamespaceAndPath(
                        "minecraft", args[1].replaceFirst("^minecraft:", "")));
                if (advancement == null) {
                    print("[error] no advancement " + args[1]);
                } else {
                    player.m_8960_().m_135988_(advancement, args[2]);
                }
            }
            default -> print("[error] play item|health|xp|race|level|advancement");
        }
    }

    private void printState() {
        StatsData stats = player.getCapability(StatsCapability.INSTANCE);
        print("[state] name " + player.getDisplayName().getString() + ", tab list "
                + (player.getTabListDisplayName() == null ? "-" : player.getTabListDisplayName().getString()));
        print("[state] health " + player.getHealth() + "/" + player.getMaxHealth() + ", xp level "
                + player.experienceLevel + ", selected slot " + player.m_150109_().f_35977_);
        print("[state] items " + Arrays.stream(player.m_150109_().items).filter(s -> s != null)
                .collect(Collectors.joining(", ")));
        print("[state] dragonminez " + stats.getCharacter().getRaceName() + " level " + stats.getLevel());
        List<String> earned = new ArrayList<>();
        for (Advancement advancement : server.m_129889_().m_136028_()) {
            player.m_8960_().m_135996_(advancement).m_8220_()
                    .forEach(criterion -> earned.add(advancement.m_138327_() + " " + criterion));
        }
        print("[state] advancements " + String.join(", ", earned));
        print("[state] toasts " + client.m_91300_().getToasts().stream().map(Component::getString)
                .collect(Collectors.joining(", ")));
    }

    /** The open screen as text: its title, the text it draws, its widgets. */
    private String renderScreen() {
        Screen screen = client.f_91080_;
        if (screen == null) {
            return "[screen] none";
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, -1, -1, 0);
        return "[screen] " + screen.getTitle().getString() + System.lineSeparator()
                + graphics.texts.stream().map(text -> "  " + text + System.lineSeparator()).collect(Collectors.joining())
                + "  widgets: " + screen.children().stream()
                        .map(w -> "[" + w.m_6035_().getString() + (w.f_93623_ ? "]" : " (inactive)]"))
                        .collect(Collectors.joining(" "));
    }

    /** Prints what came to the player's chat, and the screen whenever what it shows changes. */
    private void report() {
        player.chat.forEach(line -> print("[chat] " + line.getString()));
        player.chat.clear();
        String screen = renderScreen();
        if (!screen.equals(shownScreen)) {
            shownScreen = screen;
            print(screen);
        }
    }

    /** Stops as the game does: the server stops with the player still online, then both log out. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        server.m_6846_().m_11314_().remove(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(client.f_91074_));
    }

    /** Arguments: player name, then --op, --group NAME (repeatable), --dir GAME_FOLDER (run/). */
    public static void main(String[] args) throws Exception {
        String name = "Steve";
        int opLevel = 0;
        Set<String> groups = new HashSet<>();
        Path gameDir = Path.of("run");
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--op" -> opLevel = 4;
                case "--group" -> groups.add(args[++i]);
                case "--dir" -> gameDir = Path.of(args[++i]);
                default -> name = args[i];
            }
        }
        ExampleHost host = new ExampleHost(gameDir, name, opLevel, groups);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        // 20 ticks a second; after each line the game runs a few ticks before the next is read.
        int settle = 0;
        while (true) {
            String line = settle > 0 ? null : lines.poll(50, TimeUnit.MILLISECONDS);
            if (settle > 0) {
                Thread.sleep(50);
                settle--;
            }
            if (line != null && line.trim().equals("stop")) {
                break;
            }
            if (line != null && !line.isBlank()) {
                System.out.println("> " + line);
                try {
                    host.handle(line);
                } catch (RuntimeException e) {
                    System.out.println("[error] " + e);
                }
                settle = SETTLE_TICKS;
            }
            host.tick();
            System.out.print(host.drain());
        }
        host.stop();
        System.out.print(host.drain());
    }
}
