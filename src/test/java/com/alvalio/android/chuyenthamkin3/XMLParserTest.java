/*
 * Exercises XMLParser against HTTP answers, a quiz asset and a socket that never replies. The
 * first test compares fixed strings, so it holds only while the service at SERVICES serves exactly
 * this data.
 */
package com.alvalio.android.chuyenthamkin3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvalio.android.object.FunStory;
import com.alvalio.android.object.Question;
import com.alvalio.android.object.QuestionPT;
import com.alvalio.android.utils.XMLParser;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XMLParserTest {
	static final String SERVICES = "http://app-server.example:8080/fmabatchu-services/thamkin/";

	@Test
	public void listsComeWithoutContentAndStoryImagesPointAtTheAndroidPng() throws Exception {
		ArrayList<QuestionPT> tips = XMLParser.getCategoryList(SERVICES + "getAll?platform=ThamKinPhongThe&gender=1");
		assertEquals(3, tips.size());
		assertEquals("Giữ sức khỏe tim mạch", tips.get(0).getQuestion());
		// Items in a list come without body text, and the next call fetches that text by id in a
		// second request.
		assertEquals("", tips.get(0).getContent());
		assertEquals("Bỏ thuốc lá và hạn chế rượu bia tốt cho tim mạch và cho cả đời sống vợ chồng.",
				XMLParser.getStoryContent(SERVICES + "getAll?idThamkin=" + tips.get(0).getId()));

		FunStory story = XMLParser.getFunStoryList(SERVICES + "getAll?platform=TruyenCuoiGioiTinh&gender=0").get(0);
		assertEquals("http://stories.example:8080/images/android/story7.png", story.getImg());
	}

	@Test
	public void quizFileShufflesEveryQuestionOnceWithItsRightAnswer() throws Exception {
		ArrayList<Question> questions = XMLParser.getQList("khamphabanthan.xml", RuntimeEnvironment.getApplication());
		assertTrue(questions.size() >= 100);
		// A duplicate would make the HashSet smaller than the list, so equal sizes mean no
		// question appears twice.
		assertEquals(questions.size(), new HashSet<>(questions).size());
		for (Question q : questions) {
			String[] answers = { q.getDa1(), q.getDa2(), q.getDa3(), q.getDa4() };
			// getDa() is 1-based: a value of 3 selects answers[2], which is getDa3(), and that
			// answer must not be empty.
			assertTrue(q.getQuestion(), q.getDa() >= 1 && q.getDa() <= 4 && !answers[q.getDa() - 1].isEmpty());
		}
	}

	@Test
	public void aServerThatStopsAnsweringTimesOut() throws Exception {
		// Port 0 lets the system pick a free port, and nothing ever accepts on this socket, so the
		// connection waits in the backlog and no byte comes back.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Future<?> load = Executors.newSingleThreadExecutor()
					.submit(() -> XMLParser.getTuVanList("http://localhost:" + silent.getLocalPort() + "/listQuestion"));
			try {
				// The parser's own read timeout must fire within these 30 seconds; otherwise get
				// throws TimeoutException, which is not caught here, and the test ends in an
				// error.
				load.get(30, TimeUnit.SECONDS);
				fail("no timeout");
			} catch (ExecutionException e) {
				assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof SocketTimeoutException);
			}
		}
	}
}
