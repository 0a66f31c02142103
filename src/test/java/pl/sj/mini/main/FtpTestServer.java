package pl.sj.mini.main;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Collections;

/** A real FTP server on 127.0.0.1 for the tests: a user and a guest who may not write, at home in a temporary folder. */
final class FtpTestServer implements AutoCloseable {
    final File root;
    final int port;
    private final FtpServer server;

    FtpTestServer() throws Exception {
        root = Files.createTempDirectory("ftp").toFile();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("sklep");
        user.setPassword("haslo");
        user.setHomeDirectory(root.getAbsolutePath());
        // Only this user gets WritePermission; the guest below gets no authorities and so cannot
        // write.
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(user);
        BaseUser guest = new BaseUser();
        guest.setName("gosc");
        guest.setPassword("haslo");
        guest.setHomeDirectory(root.getAbsolutePath());
        factory.getUserManager().save(guest);
        server = factory.createServer();
        server.start();
        // Read after start, since the port chosen for port 0 is known only once the listener is
        // bound.
        port = ((DefaultFtpServer) server).getListener("default").getPort();
    }

    File file(String path) {
        return new File(root, path);
    }

    void put(String path, String text) throws Exception {
        File f = file(path);
        // Creates the missing folders, so a path such as "a/b/c.txt" can be written in one call.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    String read(String path) throws Exception {
        // Bytes are decoded as windows-1250, while put writes UTF-8; ASCII text reads back the
        // same either way.
        return new String(Files.readAllBytes(file(path).toPath()), Charset.forName("windows-1250"));
    }

    @Override
    public void close() {
        server.stop();
    }
}
