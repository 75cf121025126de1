package com.draritra.commons.networks;

import java.util.ArrayList;
import java.util.NoSuchElementException;

/**
 * The addresses of an include collection that are not in an exclude collection, belonging to
 * one MID server.
 */
public class IPIncludeExcludeCollection extends AIPCollection {

	private IPCollection fInclude;
	private IPCollection fExclude;
	private String fMIDServer;

	public IPIncludeExcludeCollection(IPCollection pInclude, IPCollection pExclude, String pMIDServer) {
		fInclude = pInclude;
		fExclude = pExclude;
		fMIDServer = pMIDServer;
	}

	public String getMIDServer() {
		return fMIDServer;
	}

	public boolean contains(IPAddressV4 pIp) {
		return fInclude.contains(pIp) && !fExclude.contains(pIp);
	}

	public int size() {
		int result = 0;
		for (IPIterator it = iterator(); it.hasNext(); it.next())
			result++;
		return result;
	}

	/**
	 * Splits the include collection after the splitPoint-th address that is not excluded; both
	 * parts keep the exclude collection and the MID server.
	 */
	public ArrayList splitAt(int splitPoint) {
		ArrayList result = validateSplit(splitPoint);
		if (result != null) return result;
		int includeIndex = 0;
		for (IPIterator it = fInclude.iterator(); splitPoint > 0 && it.hasNext(); includeIndex++) {
			if (!fExclude.contains(it.next())) splitPoint--;
		}
		ArrayList div = fInclude.splitAt(includeIndex);
		return makeSplitResult(new IPIncludeExcludeCollection((IPCollection) div.get(0), fExclude, fMIDServer),
				new IPIncludeExcludeCollection((IPCollection) div.get(1), fExclude, fMIDServer));
	}

	public IPIterator iterator() {
		final IPIterator it = fInclude.iterator();
		return new IPIterator() {
			private IPAddressV4 fNext = advance();

			private IPAddressV4 advance() {
				while (it.hasNext()) {
					IPAddressV4 ip = it.next();
					if (!fExclude.contains(ip)) return ip;
				}
				return null;
			}

			public boolean hasNext() {
				return fNext != null;
			}

			public IPAddressV4 next() {
				if (fNext == null) throw new NoSuchElementException();
				IPAddressV4 result = fNext;
				fNext = advance();
				return result;
			}
		};
	}
}
