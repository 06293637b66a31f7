/*
 * Writes a minimal v3d file made of a header and two chunks with no closing chunk. It then sets up
 * the static Swing fields that readV3D fills, runs readV3D, and checks that each chunk became one
 * table row and that reading stopped at the end of the file.
 */
package sumo.v3d.simpleview;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class v3dsimpleviewTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * If reading never stops at the end of the stream, the timeout fails the test after 10 s
	 * instead of letting it hang.
	 */
	@Test(timeout = 10000)
	public void aFileWithoutTheEofChunkShowsItsChunksAndEnds() throws Exception {
		File f = new File(dir.getRoot(), "t.v3d");
		// header, then a material chunk (id 600, ints, 4 bytes) and a material end (699, empty)
		Files.write(f.toPath(), new byte[] { 0, 0, 0, 0, 0x58, 2, 2, 4, 0, 0, 0, 7, 0, 0, 0, (byte) 0xbb, 2, 4, 0, 0, 0, 0 });
		// readV3D works only through static fields, so the chunk type table, the model, the table,
		// the scroll pane, the search field and the file name are all set before it is called.
		v3dsimpleview.buildChunkTypeArray();
		v3dsimpleview.model = new DefaultTableModel(new Object[] { "id", "chunkid", "type", "size", "num", "content" }, 0);
		v3dsimpleview.table = new JTable(v3dsimpleview.model);
		v3dsimpleview.scroll = new JScrollPane(v3dsimpleview.table);
		v3dsimpleview.search = new JTextField();
		v3dsimpleview.filename = f.getPath();

		v3dsimpleview.readV3D();

		// Two rows means one row for each chunk and none for the header.
		assertEquals(2, v3dsimpleview.model.getRowCount());
	}
}
