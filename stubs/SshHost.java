// Stand-in for a computer shut down over SSH: an SSH server (sshd-core) on port 22 that lets in any
// user with the password given as argument, prints each command it is asked to run and runs none.
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.command.AbstractCommandSupport;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

public class SshHost {

	public static void main(String[] args) throws Exception {
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setPort(22);
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		sshd.setPasswordAuthenticator((user, password, session) -> args[0].equals(password));
		sshd.setCommandFactory((channel, command) -> new AbstractCommandSupport(command, null) {
			public void run() {
				System.out.println(getServerSession().getUsername() + ": " + command);
				onExit(0);
			}
		});
		sshd.start();
		Thread.currentThread().join();
	}
}
