// Stand-in for the task-sending cloud (not the real cloud service): logs in to the XMPP server as a
// server account, sends one task to the player and prints the player's TaskIQ replies until one
// reports done or error. Uses Smack 3.2.1 from the classpath; run with Java's source launcher:
//   java -cp <smack-3.2.1.jar> stubs/cloud/TaskCloud.java <host> <user> <password> <player JID> <task JSON or @file> [seconds]
// The player's JID is <XMPP_USERNAME>@<host>/player.
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class TaskCloud {
	private static final String NS = "dalrafen:iq:notification";

	/** A notification IQ kept as its XML. */
	static class Notification extends IQ {
		final String xml;

		Notification(String xml) {
			this.xml = xml;
		}

		public String getChildElementXML() {
			return xml;
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 5) {
			System.err.println("usage: TaskCloud <host> <user> <password> <player JID> <task JSON or @file> [seconds]");
			System.exit(2);
		}
		String json = args[4].startsWith("@") ? new String(Files.readAllBytes(Paths.get(args[4].substring(1))), "UTF-8").trim() : args[4];
		ProviderManager.getInstance().addIQProvider("notification", NS, new IQProvider() {
			public IQ parseIQ(XmlPullParser parser) throws Exception {
				StringBuilder xml = new StringBuilder("<notification xmlns=\"" + NS + "\">");
				while (parser.next() != XmlPullParser.END_TAG || !"notification".equals(parser.getName())) {
					if (parser.getEventType() == XmlPullParser.START_TAG) {
						String name = parser.getName();
						xml.append('<').append(name).append('>').append(StringUtils.escapeForXML(parser.nextText()))
								.append("</").append(name).append('>');
					}
				}
				return new Notification(xml.append("</notification>").toString());
			}
		});
		ConnectionConfiguration config = new ConnectionConfiguration(args[0], 5222);
		config.setSASLAuthenticationEnabled(false);
		final XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		connection.login(args[1], args[2], "cloud");
		final CountDownLatch finished = new CountDownLatch(1);
		connection.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				System.out.println("reply: " + packet.toXML());
				if (((IQ) packet).getType() == IQ.Type.SET) {
					connection.sendPacket(IQ.createResultIQ((IQ) packet));
				}
				String xml = ((Notification) packet).xml;
				if (xml.contains("<Status>done</Status>") || xml.contains("<Status>error</Status>")) {
					finished.countDown();
				}
			}
		}, new PacketTypeFilter(Notification.class));
		Notification task = new Notification("<notification xmlns=\"" + NS + "\"><ID>" + System.currentTimeMillis()
				+ "</ID><Type>Request</Type><Data>" + StringUtils.escapeForXML(json) + "</Data><Status>0</Status></notification>");
		task.setType(IQ.Type.SET);
		task.setTo(args[3]);
		System.out.println("task: " + task.toXML());
		connection.sendPacket(task);
		boolean done = finished.await(args.length > 5 ? Long.parseLong(args[5]) : 30, TimeUnit.SECONDS);
		connection.disconnect();
		if (!done) {
			System.out.println("no final reply");
			System.exit(1);
		}
	}
}
