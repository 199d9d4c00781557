package com.ibm.wsdldoc;

import java.io.BufferedWriter;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Title: PassString is a front end to Core that takes
 * the WSDL XML contents as strings rather than file names.
 * Description: Tool to generate a dynamic HTML view
 * of any WSDL file.
 */

public class PassString {



    /**
     * These are the same file-list constants as in CmdLine. This front end always lists a single
     * entry.
     */
    static final String MAIN_STYLESHEET = "wsdl2html.xsl";
      static final String XML_DECL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
      static final String FILELIST = "<wsdlfilelist>\n";
      static final String END_FILELIST = "</wsdlfilelist>\n";
      static final String ENTRY = "  <entry filename=\"";
      static final String END_ENTRY = "\"/>\n";

  /**
   * Called by the runtime, passing command line args to our class.
   * @param args[] String
   */
  public static void main(String args[]) {

    String theOutputDir = null, theSourceDir = null, theDocTitle = null;
    String wsdlContents = "";
    ArrayList theWSDLFiles = new ArrayList();
    boolean quietMode = false, makeZip = false;
    boolean isOutputDirSet = false,
        isSourceDirSet = false,
        isDocTitleSet = false;
    File wsdlFileHandle = null;

    // Parse arguments
    for (int i = 0; i < args.length; i++) {
      // Options must come first. The first non-option argument and everything after it are taken
      // as WSDL text.
      if (args[i].startsWith("-")) {
        if (args[i].equalsIgnoreCase("-d")) {
          if (i + 1 < args.length) {
            theOutputDir = getAbsolutePath(args[++i]) + "/";
            isOutputDirSet = true;
          } else {
            System.err.println(
                "The -d option requires a destination directory argument");
            usage();
            System.exit(-1);
          }
        } else if (args[i].equalsIgnoreCase("-q")) {
          quietMode = true;
        } else if (args[i].equalsIgnoreCase("-t")) {
          if (i + 1 < args.length) {
            theDocTitle = args[++i];
            isDocTitleSet = true;
          } else {
            System.err.println(
                "The -t option requires a string argument");
            usage();
            System.exit(-1);
          }
        } else {
          System.err.println("Unrecognized option: " + args[i]);
          usage();
          System.exit(-1);
        }
      } else {

        // Treat any unrecognized parameters as the WSDL file contents to process.
        for (int l = i; l < args.length; l++) {
          // An argument ending in ">" is followed by a newline, any other by a space. For example,
          // args "<a>", "x", "y</a>" give "<a>\nx y</a>\n".
          wsdlContents += args[l];
          if (wsdlContents.endsWith(">")) {
            wsdlContents += "\n";
          } else {
            wsdlContents += " ";
          }
        }
        // Leaving the option loop here keeps any WSDL text from being parsed as an option.
        break;
      }
    }

    // wsdlContents still holds the initial literal only when no non-option argument was seen,
    // because any appended text makes a new string.
    if (wsdlContents == "") {
      System.err.println("No WSDL file data provided.");
      usage();
      System.exit(-1);
    }

    // Process the WSDL file list.
    CharArrayWriter theXMLFileList = new CharArrayWriter();
    String aFileName = null;
    try {
      // random prefix for the temp filename:
      aFileName = String.valueOf((Math.random()*999999));
      // Store the WSDL contents in a temporary file:
      wsdlFileHandle = File.createTempFile(aFileName,".wsdl");
      // The file is removed at normal JVM exit. Its random prefix, such as "482913.0571", already
      // meets createTempFile's three-character minimum.
      wsdlFileHandle.deleteOnExit();
      BufferedWriter wsdlOut = new BufferedWriter(new FileWriter(wsdlFileHandle));
        wsdlOut.write(wsdlContents);
        wsdlOut.close();


    } catch (IOException ex) {
      ex.printStackTrace();
      System.exit(-1);
    }

    try {
      theXMLFileList.write(XML_DECL);
      theXMLFileList.write(FILELIST);
      aFileName = wsdlFileHandle.getAbsolutePath();
        theXMLFileList.write(ENTRY + aFileName.replace("&", "&amp;")
            .replace("<", "&lt;").replace("\"", "&quot;") + END_ENTRY);
      theXMLFileList.write(END_FILELIST);
    } catch (IOException ex) {
      ex.printStackTrace();
      System.exit(-1);
    }

    Source input = new StreamSource(
        new CharArrayReader(theXMLFileList.toCharArray()));
    // Unlike in CmdLine, the transform result goes to standard output.
    Result output = new StreamResult(System.out);

    // Unless in quiet mode, these lines go to standard error, apart from the transform result.
    if (!quietMode) {
      System.err.println(
          "\n***isOutputDirSet=" + isOutputDirSet + "\n   theOutputDir=" + theOutputDir);
      System.err.println(
          "\n***isDocTitleSet=" + isDocTitleSet + "\n   theDocTitle=" + theDocTitle);
    }

    Core guts = new Core(input, output
        , isOutputDirSet, theOutputDir
        , isDocTitleSet, theDocTitle, quietMode
        );
  }

  /**
   * Normalizes filename arguments passed into this utility
   * to absolute paths using forward slashes.
   * @param fname String
   * @return String
   */
  static String getAbsolutePath(String fname) {
    String result;
    // This is the same normalization as in CmdLine. "\x" under user.dir "C:\work" gives "C:/x",
    // and a relative name is joined to user.dir with "/".
    String curDir = System.getProperty("user.dir");

    if (fname.startsWith("/")
        || fname.startsWith("\\")) {
      result = (Character.isLetter(curDir.charAt(0))
          && curDir.charAt(1) == ':'
          && curDir.charAt(2) == '\\')
          ? curDir.substring(0, 2) + fname : fname;
    } else {
      result = (fname.length() > 2 && Character.isLetter(fname.charAt(0))
          && fname.charAt(1) == ':'
          && fname.charAt(2) == '\\')
          ? fname
          : curDir + "/" + fname;
    }
    result = result.replace('\\', '/');
    return result;
  }

  /**
   * Prints the command line usage.
   */
  static void usage() {
    System.err.println(
        "\nUsage: wsdldoc [options] <string WSDL contents>" +
        "\n\t-d <path>\tDestination directory for HTML output" +
        "\n\t-q\t\tRun in quiet mode suppressing console output" +
        "\n\t-t <title>\tTitle; default=\"Generated WSDL Documentation\"\n\n"
        );
  }

} // class PassString
