package com.ibm.wsdldoc;

import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerException;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Title: wsdldoc - WSDLDocErrorHandler class provides an
 *        interface for this application to process errors
 *        and exceptions thrown from wsdl2html.xsl
 * Description: An ErrorHandler implementor.
 */

public class WSDLDocErrorHandler implements ErrorHandler,
        ErrorListener {

    /**
     * Recoverable and fatal errors are collected in arrival order. The list is never cleared, so
     * counts are cumulative over the handler's life.
     */
    protected ArrayList errors = new ArrayList();
    protected boolean isQuiet = false;

    public WSDLDocErrorHandler() {
    }

    public WSDLDocErrorHandler(boolean mode) {
        isQuiet = mode;
    }


  /**
   * Receive notification of a warning; its message is printed
   * unless in quiet mode.
   *
   * @param exception The warning information encapsulated in a
   *                  SAX parse exception.
   * @exception SAXException Any SAX exception, possibly
   *            wrapping another exception.
   * @see org.xml.sax.SAXParseException
   */
    public void warning(SAXParseException exception) throws SAXException {
        // Warnings are printed at once and are not stored.
        if (!isQuiet) {
            System.err.println(exception.getMessage());
        }
    }


  /**
   * Receive notification of a recoverable error.
   *
   * @param exception The error information encapsulated in a
   *                  SAX parse exception.
   * @exception SAXException Any SAX exception, possibly
   *            wrapping another exception.
   * @see org.xml.sax.SAXParseException
   */
    public void error(SAXParseException exception) throws SAXException {
        // In quiet mode errors are neither printed nor kept.
        if (!isQuiet) {
            // Remember errors thrown, but do not print.
            errors.add(exception);
        }
    }


  /**
   * Receive notification of a non-recoverable error.
   *
   * @param exception The error information encapsulated in a
   *                  SAX parse exception.
   * @exception SAXException Any SAX exception, possibly
   *            wrapping another exception.
   * @see org.xml.sax.SAXParseException
   */
    public void fatalError(SAXParseException exception) throws SAXException {
        // This prints every stored error, numbered from 1. After two errors and then this one, it
        // prints a count of 3 and Error[1] to Error[3]. A later fatal error prints the earlier
        // ones again.
        if (!isQuiet) {
            errors.add(exception);
            // Save irrecoverable error and print all saved errors.
            System.err.println("Number of errors encountered: " + errors.size());
            Iterator it = errors.iterator();
            int i = 1;
            while (it.hasNext()) {
                System.err.println("Error[" + (i++) + "]: " +
                                   ((Exception) it.next()).getMessage());
            }
        }
    }

    /**
     * These behave like the SAX overloads, for problems reported by the transformer.
     */
    public void warning(TransformerException exception) throws TransformerException {
        if (!isQuiet) {
            System.err.println(exception.getMessage());
        }
    }

    public void error(TransformerException exception) throws TransformerException {
        if (!isQuiet) {
            errors.add(exception);
        }
    }

    /**
     * None of these methods throw, so reporting a fatal error does not by itself stop the caller.
     */
    public void fatalError(TransformerException exception) throws TransformerException {
        if (!isQuiet) {
            errors.add(exception);
            System.err.println("Number of errors encountered: " + errors.size());
            Iterator it = errors.iterator();
            int i = 1;
            while (it.hasNext()) {
                System.err.println("Error[" + (i++) + "]: " +
                                   ((Exception) it.next()).getMessage());
            }
        }
    }


} // class WSDLDocErrorHandler
