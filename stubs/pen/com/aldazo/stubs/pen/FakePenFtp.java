// Stand-in for the FTP server on the hotspot of a record pen of the LXW family (protocol 1003), a
// device that isn't here: Apache FtpServer on 127.0.0.1 (a free port) for tests. It is not the
// maker's firmware. One user (account, password) whose home is a temporary folder. A file the
// phone stores (STOR) is taken whole, kept under the home at the path the phone named (its folders
// made first; the app names its file's full local path) and handed to the pen, which accepts it
// (226) or refuses it (551). FakeRecordPen starts it for an LXW pen and pushes host, port, account
// and password to the app.
package com.aldazo.stubs.pen;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.Predicate;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FakePenFtp implements Closeable {

    public final String host = "127.0.0.1";
    public final String account = "pen";
    public final String password = "penftp01";
    public final int port;
    public final File home;
    private final FtpServer server;

    /** [onStored] gets each stored file's bytes and says whether the pen accepts it. */
    public FakePenFtp(Predicate<byte[]> onStored) throws IOException {
        home = Files.createTempDirectory("pen-ftp").toFile();
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(host);
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName(account);
        user.setPassword(password);
        user.setHomeDirectory(home.getPath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        try {
            users.save(user);
            factory.setUserManager(users);
            factory.setFtplets(new HashMap<>(Collections.singletonMap("pen", new DefaultFtplet() {
                @Override
                public FtpletResult onUploadStart(FtpSession session, FtpRequest request) throws FtpException, IOException {
                    session.write(new DefaultFtpReply(150, "Opening data connection."));
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    try {
                        session.getDataConnection().openConnection().transferFromClient(session, data);
                    } catch (Exception e) {
                        session.write(new DefaultFtpReply(426, "Data connection error."));
                        return FtpletResult.SKIP;
                    } finally {
                        session.getDataConnection().closeDataConnection();
                    }
                    File file = new File(home, request.getArgument());
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), data.toByteArray());
                    boolean accepted = onStored.test(data.toByteArray());
                    session.write(accepted ? new DefaultFtpReply(226, "Transfer complete.")
                            : new DefaultFtpReply(551, "Image refused."));
                    return FtpletResult.SKIP;
                }
            })));
            server = factory.createServer();
            server.start();
        } catch (FtpException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void close() {
        server.stop();
    }
}
