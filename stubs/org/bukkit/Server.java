// Stand-in for the Minecraft server, not a rebuild of it: it loads the plugin from plugin.yml, keeps three worlds,
// the online players, listeners, tasks and boss bars, dispatches commands, fires events and runs tasks by ticks.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final List<World> worlds = List.of(new World(World.Environment.NORMAL),
            new World(World.Environment.NETHER), new World(World.Environment.THE_END));
    final List<Player> players = new ArrayList<>();
    final List<BossBar> bossBars = new ArrayList<>();
    final PluginManager pluginManager = new PluginManager();
    final BukkitScheduler scheduler = new BukkitScheduler();
    final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, Object> commands;
    private final JavaPlugin plugin;

    /** Reads plugin.yml, creates its main class with the given data folder and enables it. */
    @SuppressWarnings("unchecked")
    public Server(File dataFolder) throws ReflectiveOperationException {
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        commands = (Map<String, Object>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init((String) description.get("name"), dataFolder);
        plugin.onEnable();
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public List<BossBar> getBossBars() {
        return bossBars;
    }

    public ConsoleCommandSender getConsole() {
        return console;
    }

    /** A player joins at the first world's spawn. */
    public Player join(boolean op) {
        Player player = new Player(op, worlds.get(0).getSpawnLocation());
        players.add(player);
        fire(new PlayerJoinEvent(player));
        return player;
    }

    public <T extends Event> T fire(T event) {
        pluginManager.callEvent(event);
        return event;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    /** Runs a command line as the sender: tellraw @a "text", or a command of plugin.yml. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        String name = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (name.equals("tellraw") && args.length > 1 && args[0].equals("@a")) {
            String text = new Yaml().load(commandLine.substring(commandLine.indexOf("@a") + 2));
            players.forEach(player -> player.sendMessage(text));
            return true;
        }
        if (!commands.containsKey(name)) {
            sender.sendMessage("Unknown command");
            return false;
        }
        return plugin.onCommand(sender, new Command(name), name, args);
    }

    public void stop() {
        plugin.onDisable();
    }

    /** The start command: console commands from standard input, ticks in real time, until stop. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server(new File(args[0]));
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(() -> {
            synchronized (server) {
                try {
                    server.tick(1);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        System.out.println("Done! Type a command, or stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank()) {
                synchronized (server) {
                    try {
                        server.dispatchCommand(server.console, line.trim().replaceFirst("^/", ""));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        ticker.shutdownNow();
        synchronized (server) {
            server.stop();
        }
    }
}
