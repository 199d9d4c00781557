/*
 * Tests the wsdldoc tools from the outside. Most tests launch a fresh JVM through run, working in
 * a temporary folder, and then check the exit status, the captured standard output and error, and
 * the index.html that was written. One test calls CmdLine.resolveImports in this JVM. Another
 * swaps System.err to capture what WSDLDocErrorHandler prints. The TemporaryFolder rule gives
 * every test its own empty root, so one test's output never reaches another.
 */
package com.ibm.wsdldoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WsdldocTest {

  /**
   * Both paths are made absolute so they still resolve once the child process runs in a different
   * working directory.
   */
  static final File TEMPLATES = new File("templates").getAbsoluteFile();
  static final File DATA = new File("src/test/resources/wsdl").getAbsoluteFile();

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Runs java in dir with the templates and the test class path, as bin/wsdldoc does.
   * @return the exit status, standard output and standard error
   */
  String[] run(File dir, String... javaArgs) throws Exception {
    // The child uses the java binary under java.home and the test class path. The default template
    // property comes first, and javaArgs are appended after it.
    List<String> cmd = new ArrayList<String>(Arrays.asList(
        System.getProperty("java.home") + "/bin/java", "-Dwsdldoc.template.dir=" + TEMPLATES,
        "-cp", System.getProperty("java.class.path")));
    cmd.addAll(Arrays.asList(javaArgs));
    // Output goes to files rather than pipes, so a chatty child cannot block on a full pipe.
    // Because waitFor returns only after the child exits, both files are complete when they are
    // read.
    File out = tmp.newFile(), err = tmp.newFile();
    int status = new ProcessBuilder(cmd).directory(dir)
        .redirectOutput(out).redirectError(err).start().waitFor();
    // The status becomes a string so one array can carry all three results, and tests compare it
    // with "0", "2" or "255".
    return new String[] {String.valueOf(status), read(out), read(err)};
  }

  static String read(File f) throws IOException {
    return new String(Files.readAllBytes(f.toPath()), "UTF-8");
  }

  @Test
  public void resolveImportsMergesTheImportsFoundBesideTheFile() throws Exception {
    // The property is set in this JVM, so resolveImports runs with the temporary root as its
    // template directory instead of TEMPLATES.
    System.setProperty("wsdldoc.template.dir", tmp.getRoot().getPath());
    // resolveImports returns a file path. The merged text must hold parts from the imported
    // documents and no import elements.
    String merged = read(new File(CmdLine.resolveImports(DATA + "/service.wsdl")));
    assertTrue(merged.contains("<message name=\"GetQuoteIn\">"));
    assertTrue(merged.contains("<portType name=\"QuotePortType\">"));
    assertTrue(merged.contains("<xsd:element name=\"QuoteRequest\""));
    assertTrue(merged.contains("<service name=\"QuoteService\">"));
    assertFalse(merged.contains("<import"));
  }

  @Test
  public void cmdLineMergesAndDocumentsFilesIntoOutputDirWithTitle() throws Exception {
    String[] r = run(tmp.getRoot(), "com.ibm.wsdldoc.CmdLine", "-d", "out", "-t", "My services",
        DATA + "/service.wsdl", DATA + "/abstract.wsdl");
    assertEquals("0", r[0]);
    String page = read(new File(tmp.getRoot(), "out/index.html"));
    assertTrue(page.contains("<title>My services</title>"));
    String[] parts = {"QuoteService", "QuotePort", "http://localhost:8080/quote", "QuoteBinding",
        "style document", "urn:quote#GetQuote", "QuoteAbstract", "Returns the last price",
        "fault: tns:UnknownSymbol", "<b>symbol</b>", "complexType <b>Quote</b>"};
    for (String part : parts) {
      assertTrue(part, page.contains(part));
    }
    // The messages stand under both files: service.wsdl's imports were merged into it.
    assertEquals(2, page.split("<h4>GetQuoteIn</h4>").length - 1);
    assertTrue(new File(tmp.getRoot(), "out/images/logo.gif").isFile());
    // After the run, the work folder under the templates must be left empty.
    assertEquals(0, new File(TEMPLATES, "wsdldtmp").list().length);
  }

  @Test
  public void sourceDirFilesGoUnmergedToTheCurrentFolderWithTheDefaultTitle() throws Exception {
    // With -s, the bare name is resolved against DATA, as the stderr line shows. Without -d, the
    // page lands in the working directory.
    String[] r = run(tmp.getRoot(), "com.ibm.wsdldoc.CmdLine", "-s", DATA.getPath(), "service.wsdl");
    assertEquals("0", r[0]);
    assertTrue(r[2].contains("Documenting " + DATA + "/service.wsdl"));
    String page = read(new File(tmp.getRoot(), "index.html"));
    assertTrue(page.contains("<title>Generated WSDL Documentation</title>"));
    assertTrue(page.contains("<h4>QuoteBinding</h4>"));
    // GetQuoteIn is absent because files read through -s are not merged.
    assertFalse(page.contains("<h4>GetQuoteIn</h4>"));
  }

  @Test
  public void passStringPrintsThePageAndWritesItToTheOutputDir() throws Exception {
    // The whole WSDL text is passed as a single argument rather than as a file name.
    String[] r = run(tmp.getRoot(), "com.ibm.wsdldoc.PassString", "-q", "-d", "ps", "-t", "Passed",
        read(new File(DATA, "abstract.wsdl")));
    assertEquals("0", r[0]);
    String page = read(new File(tmp.getRoot(), "ps/index.html"));
    assertTrue(page.contains("<title>Passed</title>"));
    assertTrue(page.contains("<h4>QuotePortType</h4>"));
    // Standard output must match the written file byte for byte.
    assertEquals(page, r[1]);
    assertEquals("", r[2]);
  }

  @Test
  public void mistakesPrintTheirMessageAndUsageAndExitWith255() throws Exception {
    // Each row holds the expected message first, followed by the main class and its arguments;
    // copyOfRange drops the message before launching.
    String[][] cases = {
        {"The -d option requires a destination directory argument", "com.ibm.wsdldoc.CmdLine",
            "a.wsdl", "-d"},
        {"Unrecognized option: -x", "com.ibm.wsdldoc.CmdLine", "-x", "a.wsdl"},
        {"No WSDL files specified.", "com.ibm.wsdldoc.CmdLine", "-t", "Title"},
        {"No WSDL file data provided.", "com.ibm.wsdldoc.PassString", "-q"}};
    for (String[] c : cases) {
      String[] r = run(tmp.getRoot(), Arrays.copyOfRange(c, 1, c.length));
      // The message doubles as the assertion label, so a failure shows which case broke.
      assertEquals(c[0], "255", r[0]);
      assertTrue(c[0], r[2].startsWith(c[0]) && r[2].contains("Usage: wsdldoc [options]"));
    }
  }

  @Test
  public void quietModeSilencesTheConsoleAndWritesTheSamePage() throws Exception {
    // nosuch.wsdl does not exist. The page is still expected to document abstract.wsdl.
    String[] loud = run(tmp.getRoot(), "com.ibm.wsdldoc.CmdLine", "-d", "loud",
        "-s", DATA.getPath(), "abstract.wsdl", "nosuch.wsdl");
    assertTrue(loud[2].contains("Documenting " + DATA + "/abstract.wsdl"));
    assertTrue(loud[2].contains("Can not load requested doc"));
    String[] quiet = run(tmp.getRoot(), "com.ibm.wsdldoc.CmdLine", "-q", "-d", "quiet",
        "-s", DATA.getPath(), "abstract.wsdl", "nosuch.wsdl");
    assertEquals("", quiet[2]);
    String page = read(new File(tmp.getRoot(), "loud/index.html"));
    assertTrue(page.contains("<h4>QuotePortType</h4>"));
    assertEquals(page, read(new File(tmp.getRoot(), "quiet/index.html")));
  }

  @Test
  public void aMissingStylesheetExitsWithStatus2() throws Exception {
    // This -D appears before the main class, so it is a JVM option. It points the templates at the
    // empty temporary root, where no stylesheet exists.
    String[] r = run(tmp.getRoot(), "-Dwsdldoc.template.dir=" + tmp.getRoot(),
        "com.ibm.wsdldoc.CmdLine", "-s", DATA.getPath(), "abstract.wsdl");
    assertEquals("2", r[0]);
    assertTrue(r[2].startsWith("TransformerFactory.newTemplates() FAILED."));
  }

  @Test
  public void aFatalErrorListsEveryErrorKeptAndQuietModeKeepsNone() throws Exception {
    PrintStream console = System.err;
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    // The second argument true turns on autoflush. The finally block restores the console even if
    // a handler throws.
    System.setErr(new PrintStream(err, true));
    try {
      WSDLDocErrorHandler quiet = new WSDLDocErrorHandler(true);
      quiet.error(new TransformerException("hidden"));
      quiet.fatalError(new TransformerException("hidden"));
      WSDLDocErrorHandler eh = new WSDLDocErrorHandler(false);
      eh.warning(new TransformerException("warned"));
      eh.error(new TransformerException("first"));
      eh.fatalError(new TransformerException("second"));
    } finally {
      System.setErr(console);
    }
    // %n matches the platform line separator. The warning prints at once, while errors are only
    // counted and listed when the fatal error arrives, which itself counts as Error[2].
    assertEquals(String.format("warned%nNumber of errors encountered: 2%n"
        + "Error[1]: first%nError[2]: second%n"), err.toString());
  }
}
