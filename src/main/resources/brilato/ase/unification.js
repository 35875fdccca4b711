/**
 * Script library of the ASE service: unification of valuations given on term sets of
 * different sizes onto a basic linguistic term set (BLTS), and their aggregation.
 */
var DecisionMatrix = Java.type("brilato.decisionmatrix.DecisionMatrix");
var TwoTuple = Java.type("brilato.twotuple.TwoTuple");

/**
 * Returns an ArrayList of matrices shaped as the preferences, each cell on the given domain with
 * the value valuation(value, domain) of the same cell.
 */
function transform(preferences, domain, valuation) {
	var result = new java.util.ArrayList();
	Java.from(preferences).forEach(function(dm) {
		var matrix = new DecisionMatrix(dm.getRows(), dm.getColumns());
		for (var row = 0; row < dm.getRows(); row++) {
			for (var column = 0; column < dm.getColumns(); column++) {
				matrix.setDomain(row, column, domain);
				matrix.setValue(row, column, valuation(dm.getValue(row, column), dm.getDomain(row, column)));
			}
		}
		result.add(matrix);
	});
	return result;
}

/**
 * Returns max over y of min(mu_a(y), mu_b(y)) for two triangles [left foot, peak, right foot].
 */
function maxMin(a, b) {
	if (a[1] > b[1]) {
		return maxMin(b, a);
	}
	if (a[1] == b[1]) {
		return 1;
	}
	return Math.max(0, (a[2] - b[0]) / (a[2] - a[1] + b[1] - b[0]));
}

var unification = {
	/**
	 * Returns the term set with the most labels among the valuations' domains.
	 */
	getBLTS: function(preferences) {
		var blts = null;
		transform(preferences, null, function(value, domain) {
			if (blts == null || domain.getLabels().length > blts.getLabels().length) {
				blts = domain;
			}
		});
		return blts;
	}
};

/**
 * Turns each valuation into the fuzzy set on the BLTS: gamma_h = max over y of
 * min(mu_valuation(y), mu_c_h(y)) for each label c_h.
 */
function Unification(preferences, blts) {
	return transform(preferences, blts, function(valuation, domain) {
		var gammas = [];
		for (var h = 0; h < blts.getLabels().length; h++) {
			gammas.push(maxMin(domain.getTriangle(valuation.getLabel()), blts.getTriangle(h)));
		}
		return Java.to(gammas, "double[]");
	});
}

/**
 * Turns each fuzzy set on the BLTS into the 2-tuple Delta(sum(h * gamma_h) / sum(gamma_h)).
 */
function Disunification(preferences) {
	var blts = unification.getBLTS(preferences);
	return transform(preferences, blts, function(gammas) {
		var weighted = 0;
		var sum = 0;
		for (var h = 0; h < gammas.length; h++) {
			weighted += h * gammas[h];
			sum += gammas[h];
		}
		var twoTuple = new TwoTuple(blts);
		twoTuple.calculateDelta(weighted / sum);
		return twoTuple;
	});
}

/**
 * Returns Object[criteria][alternatives]: for each cell, the mean over the experts of the beta
 * of their valuations on the BLTS. Expert q, criterion i is at index q * criteria + i.
 */
function arithmeticAggregationLPR(preferences, alternatives, criteria, experts) {
	var twoTuples = Disunification(Unification(preferences, unification.getBLTS(preferences)));
	var collective = [];
	for (var i = 0; i < criteria; i++) {
		collective.push([]);
		for (var j = 0; j < alternatives; j++) {
			var sum = 0;
			for (var q = 0; q < experts; q++) {
				sum += twoTuples.get(q * criteria + i).getValue(0, j).calculateInverseDelta();
			}
			collective[i].push(sum / experts);
		}
	}
	return Java.to(collective, "java.lang.Object[][]");
}
