package me.evlanex.sMPEssentialsV1;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the server stand-in with the plugin loaded from plugin.yml, in a data folder of its own. */
abstract class ServerTest {
    @TempDir
    File dataFolder;
    Server server;
    final List<String> log = new ArrayList<>();
    private final Logger logger = Logger.getLogger("SMPEssentialsV1");
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    /** Writes the data folder's config.yml, as an admin edits it. */
    void config(String yaml) throws Exception {
        Files.writeString(new File(dataFolder, "config.yml").toPath(), yaml);
    }

    Server start() throws Exception {
        server = new Server(dataFolder);
        return server;
    }

    @BeforeEach
    void listen() {
        logger.addHandler(handler);
    }

    @AfterEach
    void stop() {
        logger.removeHandler(handler);
        if (server != null) {
            server.stop();
        }
    }

    String console(String commandLine) {
        server.dispatchCommand(server.getConsole(), commandLine);
        List<String> messages = server.getConsole().getMessages();
        return messages.get(messages.size() - 1);
    }

    static boolean told(Player player, String text) {
        return player.getMessages().stream().anyMatch(message -> message.contains(text));
    }

    boolean rightClick(Player player, Material material) {
        return server.fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, new ItemStack(material, 1))).isCancelled();
    }

    static int count(Player player, Material material) {
        return Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull)
                .filter(item -> item.getType() == material).mapToInt(ItemStack::getAmount).sum();
    }
}
