/*
 * Shows the chunks of a binary file as rows in a Swing table. readV3D reads the file named by the
 * static filename through the shared stream in. It skips four header bytes, then repeatedly reads
 * a two-byte id, a type byte and a four-byte size, decodes the payload by type into text, and
 * appends one row. The constructor must run before readV3D, because the model, table and widgets
 * are static fields that only the constructor fills. search then marks the matching cells with
 * HTML, and makeScale lays the widgets out from the frame's current size.
 */
package sumo.v3d.simpleview;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import sumo.v3d.loader.V3dloader;

/**
 * All widgets and state are static, so a second instance replaces the first instance's table,
 * model and buttons.
 */
public class v3dsimpleview extends JFrame	{

	public static JTable table;
	/**
	 * Type codes 1 to 6, compared with each chunk's type byte; their order matches the names in
	 * chunktypes. EMPTY has no branch in readV3D, so such a chunk reads no payload and its row
	 * shows num -1.
	 */
	static int 	VSTATIC_CHUNK_FLOAT=		1;		
	static int 	VSTATIC_CHUNK_INT=			VSTATIC_CHUNK_FLOAT+1; 
	static int	VSTATIC_CHUNK_STRING=		VSTATIC_CHUNK_INT+1;
	static int	VSTATIC_CHUNK_EMPTY=		VSTATIC_CHUNK_STRING+1;
	static int	VSTATIC_CHUNK_BYTE=			VSTATIC_CHUNK_EMPTY+1;
	static int	VSTATIC_CHUNK_SHORT=		VSTATIC_CHUNK_BYTE+1;
	
	/**
	 * Column order matches the row array built in readV3D.
	 */
	String columnNames[] = { "id", "chunkid", "type", "size","num","content"};
	/**
	 * DefaultTableModel pads this three-cell row to six columns. The startup load from main does
	 * not clear rows, so this blank row stays above the chunks.
	 */
	Object data[][] = { { "","","" } };
	static JScrollPane scroll;
	
	/**
	 * readV3D returns at once while this is null or the empty literal assigned here or in main.
	 */
	static String filename="";
	static DefaultTableModel model;
	static JButton but;
	static JButton loadbut;
	static JTextField search;
	
	String title="v3d simpleview ";
	public v3dsimpleview()	{
		buildChunkTypeArray();
		setLayout(null); // absolute positioning, see makeScale()
		model = new DefaultTableModel(data, columnNames);
		table = new JTable(model);
		table.setFillsViewportHeight(true);
		table.getColumn("id").setPreferredWidth(5);
		table.getColumn("chunkid").setPreferredWidth(80);
		table.getColumn("type").setPreferredWidth(40);
		table.getColumn("size").setPreferredWidth(5);
		table.getColumn("num").setPreferredWidth(5);
		table.getColumn("content").setPreferredWidth(500);
		table.setPreferredScrollableViewportSize(new Dimension(200, 200));
		
		setTitle(title+filename);
		scroll = new JScrollPane(table);
		scroll.setBounds(0,0,790,430);
		scroll.setBorder(null);
		add(scroll);
		but = new JButton("reload");
		but.setPreferredSize(new Dimension(20,100));
		// Reload clears the table and rereads the same file on the event thread, with the buttons
		// disabled during the read.
		but.addActionListener(new ActionListener()	{
			public void actionPerformed(ActionEvent e) {
				but.setEnabled(false); 
				loadbut.setEnabled(false);
				table.setEnabled(false); 
				setTitle("v3d simple viewer "+filename);
				// Rows are removed one at a time until none remain, so the reread does not append
				// after the old rows.
				while(model.getRowCount()>0)
					model.removeRow(0);
				readV3D();
				but.setEnabled(true); 
				loadbut.setEnabled(true);
				table.setEnabled(true);
				table.updateUI();
			}
		});
		add(but);
		
		// LOAD BUTTON //
		loadbut = new JButton("open...");
		loadbut.setPreferredSize(new Dimension(20,100));
		// If the dialog is cancelled, filename keeps its old value, so the previous file is reread
		// into the cleared table.
		loadbut.addActionListener(new ActionListener()	{
			public void actionPerformed(ActionEvent e) {
				setTitle(title + "loading...... ");
				but.setEnabled(false); 
				loadbut.setEnabled(false); 
				table.setEnabled(false);
				while(model.getRowCount()>0)
					model.removeRow(0);
				FileDialog fd = new FileDialog(new JFrame(),"load...",FileDialog.LOAD);
				// FileDialog is modal, so this blocks until a file is picked or the dialog is
				// cancelled.
				fd.show();
				if (fd.getDirectory() != null                                
						&& fd.getFile() != null) {
					filename = fd.getDirectory() + fd.getFile();
				}
				fd.dispose();
				but.setEnabled(true); 
				loadbut.setEnabled(true);
				table.setEnabled(true);
				readV3D();
				setTitle(title + "" + filename);
			}
		});
		loadbut.setPreferredSize(new Dimension(20,100));
		add(loadbut);
		
		
		// SEARCH FIELD
		search = new JTextField();
		// The search reruns on every key release, including keys that do not change the text.
		search.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
				search();
			}

			public void keyTyped(KeyEvent e) {
			}
			
		});
		add(search);
		
		addComponentListener(new ComponentAdapter() {
		    @Override
		    public void componentResized(ComponentEvent evt) {
		    	makeScale();
		    }
		});
		
		// Only this button is placed here; makeScale sets the bounds of the rest.
		but.setBounds(10,440,80,20);

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(800,500);
		setVisible(true);
		search.requestFocus();
		makeScale();
	}
	
	public static void makeScale()	{
		System.out.println("resize");
	// The bottom 70 pixels are left for the button row placed 63 pixels above the frame's lower
	// edge.
	scroll.setBounds(0,0,table.getTopLevelAncestor().getBounds().width-6,table.getTopLevelAncestor().getBounds().height-70);
	scroll.updateUI();
	// Buttons sit at x 10 and 110 and the search field at 210, all 63 pixels above the frame's
	// bottom. A frame of 800x500 gives a 794x430 scroll pane and widgets at y 437.
	but.setBounds(10,table.getTopLevelAncestor().getBounds().height-63,80,20);
	loadbut.setBounds(110,table.getTopLevelAncestor().getBounds().height-63,80,20);
	search.setBounds(110+100,table.getTopLevelAncestor().getBounds().height-63,180,20);
	but.updateUI();
	}
	
	/**
	 * Indexed directly by chunk id. Ids without an entry show null. A negative id or one above
	 * 9000 makes the lookup throw, which ends readV3D in its catch, keeping the rows added so far.
	 */
	static String[] chunkIDtypes=new String[9001];			// CHUNK-ID TO STRING
	/**
	 * Indexed by the type byte; only 1 to 6 have names.
	 */
	static String[] chunktypes=new String[256];				
	
	static void buildChunkTypeArray()	{
		chunkIDtypes[1]="v3d version";
		chunkIDtypes[5]="background color";
		chunkIDtypes[10]="animation fps";
		chunkIDtypes[11]="samplerate mesh";
		chunkIDtypes[12]="anim length";
		chunkIDtypes[13]="samplerate anim";
		
		// The table's label renderer shows HTML, so section-start chunks appear bold and coloured.
		chunkIDtypes[200]="<html><b color='#0099ff'>MESHOBJECT</b></html>";
		chunkIDtypes[201]="name";
		chunkIDtypes[202]="pos";
		chunkIDtypes[203]="rotation";
		chunkIDtypes[204]="scale";
		chunkIDtypes[205]="numvertices";
		chunkIDtypes[206]="numfaces";
		chunkIDtypes[215]="wirecolor";
		chunkIDtypes[216]="normals";
		chunkIDtypes[217]="pos anim";
		chunkIDtypes[218]="roation anim";
		chunkIDtypes[219]="visibility track";
		chunkIDtypes[220]="user property";
		chunkIDtypes[221]="user property value";
		chunkIDtypes[299]="object ende";
		chunkIDtypes[301]="mesh vertices";
		chunkIDtypes[302]="faces";
		chunkIDtypes[303]="material";
		chunkIDtypes[304]="texture channel";
		chunkIDtypes[305]="texturecoords";
		chunkIDtypes[306]="texture faces";
		chunkIDtypes[350]="mesh end";

		chunkIDtypes[400]="<html><b color='#0099ff'>CAMERA</b></html>";
		chunkIDtypes[401]="pos";
		chunkIDtypes[402]="target";
		chunkIDtypes[403]="name";
		chunkIDtypes[404]="rotation";
		chunkIDtypes[405]="fov";
		chunkIDtypes[407]="target anim";
		chunkIDtypes[408]="pos anim";
		chunkIDtypes[449]="camera end";

		chunkIDtypes[450]="<html><b color='#0099ff'>LIGHT</b></html>";
		chunkIDtypes[451]="name";
		chunkIDtypes[452]="pos";
		chunkIDtypes[453]="color";
		chunkIDtypes[454]="multiplier";
		chunkIDtypes[499]="light end";		

		chunkIDtypes[600]="<html><b color='#0099ff'>Material</b></html>";
		chunkIDtypes[601]="name";
		chunkIDtypes[602]="diffuse";
		chunkIDtypes[603]="ambient";
		chunkIDtypes[604]="specular";
		chunkIDtypes[605]="opacity";
		chunkIDtypes[606]="twosided";
		chunkIDtypes[607]="faceted";
		chunkIDtypes[608]="wired";
		chunkIDtypes[609]="specular level";
		chunkIDtypes[610]="glossiness";
		
		chunkIDtypes[631]="map ambient";
		chunkIDtypes[632]="map diffuse";
		chunkIDtypes[633]="map specular";
		chunkIDtypes[634]="map specularlevel";
		chunkIDtypes[635]="map glossiness";
		chunkIDtypes[636]="map selfillumination";
		chunkIDtypes[637]="map opacity";
		chunkIDtypes[638]="map filtercolor";
		chunkIDtypes[639]="map bump";
		chunkIDtypes[640]="map reflection";
		chunkIDtypes[641]="map refraction";
		chunkIDtypes[642]="map displacement";
		
		chunkIDtypes[645]="filename";
		chunkIDtypes[660]="map end";
		
		chunkIDtypes[699]="material end";		
		chunkIDtypes[9000]="eof";		

		chunktypes[1]="floats";
		chunktypes[2]="ints";
		chunktypes[3]="string";
		chunktypes[4]="empty";
		chunktypes[5]="bytes";
		chunktypes[6]="shorts";
	}
	
	/**
	 * Assembles four bytes little-endian, first byte lowest: 10 00 00 00 gives 16. The compound OR
	 * narrows the long back to int, so the fourth byte carries the sign.
	 */
	static int readInt()	{
		int accum = 0;
		try {
			for (int shiftBy = 0; shiftBy < 32; shiftBy += 8) {
				accum |= ((long) (myReadByte() & 0xff)) << shiftBy;
			}
		}
		catch (Exception e)	{
			System.out.println("binarystream error...");
			e.printStackTrace();
			System.exit(0);
		}
		return accum;
	}	
	
	/**
	 * One two-byte buffer reused by every readShort call.
	 */
	static byte[] arr=new byte[2];
	  /**
	   * The open file's stream, set by readV3D. Every reader method reads from it, so they only
	   * work during a read.
	   */
	  static BufferedInputStream in;
		/**
		 * Little-endian and signed: C8 00 gives 200, while 00 80 gives -32768.
		 */
		public static short readShort(){
			  try {
			   in.read(arr, 0, 2);  
			   int start = 0;
			   int low = arr[start] & 0xff;
			   int high = arr[start + 1] & 0xff;
			   return (short) (high << 8 | low);
			  } catch (Exception e) {
				  e.printStackTrace();
			   return -1;
			  }
			 }
	
		/**
		 * At end of stream, read returns -1 and leaves b[0] at 0, so reading past the end yields
		 * zero bytes instead of an error.
		 */
		public static byte myReadByte()	{
			byte[] b=new byte[1];
			try {
				in.read(b);
			}
			catch(Exception e)	{
				e.printStackTrace();
				System.exit(0);
			}
			return b[0];
		}

		public static void readV3D() {
			long starttime=System.currentTimeMillis();
			try {
				if(filename == null || filename == "")
					return;
				System.out.println("read:" + filename);
				FileInputStream fstream = new FileInputStream(filename);
				in = new BufferedInputStream(fstream);

				// The four header bytes are discarded without being checked.
				myReadByte();myReadByte();myReadByte();myReadByte(); // filetype
				boolean cont = true;
				// Stops after the end chunk or when the stream reports no bytes available.
				while (cont && in.available() > 0) {
					int elements=-1;
					int chunkID = readShort();
					byte chunkTYPE = myReadByte();
					int size = readInt();
					// The end chunk still gets a row; cont only stops the next iteration.
					if(chunkID==V3dloader.CHUNK_EOF)	{
						cont=false;
					}
					
					String content="";
					// Only the first 100 values go into the row text; the rest are still read so
					// the stream stays at the next chunk header. A size of 1200 gives num 300,
					// with 100 values shown.
					if (chunkTYPE == VSTATIC_CHUNK_FLOAT) {
						elements = size / 4;
						for (int w = 0; w < elements; w++) {
							if (w < 100)
								content += (readFloatLittleEndian() + "  ");
							else
								readFloatLittleEndian();
						}
					}
					if (chunkTYPE == VSTATIC_CHUNK_INT) {
						elements = size / 4;
						for (int w = 0; w < elements; w++) {
							if (w < 100)
								content+=(readInt() + "  ");
							else
								readInt();
						}
					}					
					if (chunkTYPE == VSTATIC_CHUNK_SHORT) {
						elements = size / 2;
						for (int w = 0; w < elements; w++) {
							if (w < 100)
								content +=(readShort() + "  ");
							else
								readShort();
						}
					}
					
					// The size counts a trailing byte, so size 6 shows five bytes, decoded with
					// the platform charset, and skips the sixth.
					if (chunkTYPE == VSTATIC_CHUNK_STRING) {
						elements = size - 1;
						byte b[] = new byte[elements];
						in.read(b, 0, elements);
						content="<html><b>"+new String(b)+"</b></html>";
						myReadByte(); // skip the trailing byte
					}
					// Byte chunks show every value, signed from -128 to 127, with no 100-value
					// limit.
					if (chunkTYPE == VSTATIC_CHUNK_BYTE) {
						elements = size;
						for (int w = 0; w < elements; w++) {
							int v = (int) myReadByte();
							content += (v + "  ");
						}
					}					

					model.insertRow(table.getRowCount(), new Object[] {chunkID,chunkIDtypes[chunkID],chunktypes[chunkTYPE],size,elements,content});
				}
		    in.close();
		    fstream.close();
		    // Reapplies the current search text to the freshly loaded rows.
		    search();
		    float time=(System.currentTimeMillis()-starttime)/1000f;
		    System.out.println(time+"s");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * starts the viewer and load in a file
		 * @param args
		 */
		public static void main(String[] args) {
		    try
		    {
		      javax.swing.UIManager.setLookAndFeel(
		    	  javax.swing.UIManager.getSystemLookAndFeelClassName());
		    } catch (Exception ex) {
		      ex.printStackTrace();
		    }			
			filename="";
			// The first argument is the file to load; without one the table stays empty until
			// open... is used.
			if(args.length>0)filename = args[0];
			// Built on the event thread, so the constructor's makeScale and the componentResized
			// handler cannot run at once.
			javax.swing.SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					new v3dsimpleview();
					// Runs after the constructor because it needs the model and table that the
					// constructor creates.
					readV3D();
					System.out.println("finished...");
				}
			});
		}
		
		  /**
		   * Same little-endian assembly as readInt, but from the given stream.
		   */
		  static int readIntLittleEndian(DataInputStream dataIn){
			    int accum = 0;
			    try {
					for(int shiftBy = 0; shiftBy < 32; shiftBy += 8) {
					      accum |= ((long)(dataIn.readByte() & 0xff)) << shiftBy;
					}
			    }
			    catch(Exception e)	{
			    	System.out.println(" error...");
			    	e.printStackTrace();
			    	System.exit(0);
			    }
			    return accum;
			  }
		  
		  
		  /**
		   * Unlike the static short version, this returns the value unsigned as an int: 00 80
		   * gives 32768, not -32768.
		   */
		  public static int readShort(DataInputStream in) {
			  try {
				   byte[] arr=new byte[2];
				   in.read(arr, 0, 2);  
				   int start = 0;
				   int low = arr[start] & 0xff;
				   int high = arr[start + 1] & 0xff;
				   return high << 8 | low;
				  } catch (Exception e) {
					  e.printStackTrace();
				   return -1;
				  }
		  }		  

		  /**
		   * Builds the IEEE bits little-endian, so bytes 00 00 80 3F give 1.0. At end of stream
		   * read() returns -1, which the mask turns into 0xFF bytes.
		   */
		  static float readFloatLittleEndian() {
			  int accum = 0;
			try {
				for (int shiftBy = 0; shiftBy < 32; shiftBy += 8) {
					accum |= ((long) (in.read() & 0xff)) << shiftBy;
				}
			}	catch (Exception e) {
				System.out.println("error...");
				e.printStackTrace();
				System.exit(0);
			}
			return Float.intBitsToFloat(accum);
		}
		  
		  /**
		   * The match whose running count equals this value is scrolled into view; at 0 that is
		   * the first match in row-major order.
		   */
		  static int searchfound=0;
		  /**
		   * Walks every cell row by row, matching case-insensitively. A match needs both the query
		   * and the cell text to be longer than one character, so a one-character query removes
		   * all marks.
		   */
		  static void search()	{
			int foundcount=0;
			String marked="<span style='color:#ffffff;background-color:#FF6600;'> &nbsp;";
			for(int r=0;r<model.getRowCount();r++)	{
				for(int c=0;c<model.getColumnCount();c++)	{
					Object o=model.getValueAt(r, c);
					if(o!=null)	{
						String s=o.toString();
						if(s.length()>1 && s.toLowerCase().contains(search.getText().toLowerCase())	&& search.getText().length()>1	)	{
							// The cell rectangle is moved up 40 pixels and given 70% of the view's
							// height, so the match shows near the top with rows above it.
							if(foundcount==searchfound)	{
								Rectangle re=table.getCellRect( r, c, true );
								re.y-=40;
								re.height=(int)(scroll.getHeight()*.7);
								table.scrollRectToVisible(re);
							}
							foundcount++;
							// Strips any earlier mark before adding one, so repeated searches do
							// not stack marks.
							s=s.replace("<html>"+marked, "<html>");
							if(s.contains("<html>"))	{
								s=s.replace("<html>", "<html>"+marked);
								model.setValueAt(s, r,c);
							}
							else	{
								model.setValueAt("<html>"+marked+s, r, c);
							}
						}
						else	{
							// Cells that no longer match lose their mark but keep the rest of
							// their HTML.
							if(s.contains("<html>"+marked))	{
								s=s.replace("<html>"+marked, "<html>");
								model.setValueAt(s, r, c);
							}
						}
					}
				}
			}
		  }

		/**
		 * Sets only the shared file name; nothing is read until readV3D runs.
		 */
		public void setFilename(String name) {
			filename=name;
		}
}
